package ixlatra.voicetyping.alllanguage;

/**
 * Callback fired when a contact row is tapped.
 */
public interface onContactClick {
    /**
     * position indexes the contact list the adapter shows.
     */
    void oncontactclick(int position);
}
