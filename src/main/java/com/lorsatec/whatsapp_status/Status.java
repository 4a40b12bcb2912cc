/*
 * Holds one status entry: its text, id, category id and creation value, all set only by the
 * constructor and read through getters, with no setters.
 */
package com.lorsatec.whatsapp_status;

public class Status {

    private String statusText;
    private int statusId;
    private int categoryId;
    /**
     * Stored as the given string; nothing here parses it.
     */
    private String created_at;

    public Status(String statusText, int statusId, int categoryId, String created_at) {
        this.statusText = statusText;
        this.statusId = statusId;
        this.categoryId = categoryId;
        this.created_at = created_at;
    }

    public String getStatusText() {
        return statusText;
    }

    public int getStatusId() {
        return statusId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCreated_at() {
        return created_at;
    }
}
