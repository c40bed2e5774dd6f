/*
 * Immutable pair of a title, used for display and filtering, and a message passed on when opened.
 */
package com.ng.enar;

public class Favourite {
    private String title;
    private String message;

    public Favourite(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }
}
