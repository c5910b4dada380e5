/*
 * Receives a tapped message row's colour, contact, text, id and position.
 */
package ixlatra.voicetyping.alllanguage;

public interface ItemCLickListener {
    void itemClicked(int color, String address, String name,String message,long messageId,String folderName, int position);
}
