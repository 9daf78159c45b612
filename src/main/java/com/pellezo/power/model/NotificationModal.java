package com.pellezo.power.model;

/**
 * A row of the GetNotification reply (NotificationActivity, CustomerNotificationActivity); each
 * field keeps the name of its JSON key. created_at is read as "yyyy-MM-dd HH:mm:ss".
 * InstallerNotificationModal adds the installer's quote and invoice fields.
 */
public class NotificationModal {

    private String id;
    private String employee_id;
    private String type;
    private String title;
    private String message;
    private String created_at;
    private String updated_at;

    public NotificationModal() {
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setEmployee_id(String employee_id) {
        this.employee_id = employee_id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }
}
