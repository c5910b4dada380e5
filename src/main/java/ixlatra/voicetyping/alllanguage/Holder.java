/*
 * Plain holder pairing a contact's display name with its phone number; both stay null until their
 * setters run.
 */
package ixlatra.voicetyping.alllanguage;

/**
 * One phone contact: its display name and number.
 */
public class Holder {
    private String name;
    private String contact;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }
}
