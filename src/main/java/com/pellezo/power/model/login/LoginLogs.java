/*
 * Declares an empty class with no fields or methods.
 */
package com.pellezo.power.model.login;

public class LoginLogs {
}
