/*
 * Groups the login result in plain public fields: token, success flag, validity days, permissions,
 * customer type, login source and user.
 */
package com.pellezo.power.model.login;

import com.pellezo.power.model.PermissionsModel;
import com.pellezo.power.model.User;

import java.util.List;

public class Root {
    public String token;
    public boolean success;
    public int validity_days;
    public List<PermissionsModel> permissions;
    public String customer_type;
    public String login_from;
    public User user;


}
