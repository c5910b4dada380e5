/*
 * Launches the app with one unread message, one read message and one contact seeded. It checks
 * that the pager has two pages and opens on page 0, that the write page comes before the inbox,
 * and that the inbox lists both messages; the last line prints a summary.
 */
package ixlatra.voicetyping.alllanguage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ixlatra.voicetyping.alllanguage.Activity.IndexActivity;

import org.junit.Test;

public class IndexActivityTest extends AppTest {

    @Test
    public void launcherStartsWithWriteScreenAndInbox() throws Exception {
        inbox("+15550001", "Are we still on for lunch?", 0);
        inbox("+15550002", "Your code is 4821", 1);
        contact("Alice", "+1 555-0001", "+15550001");
        start();

        assertEquals(2, IndexActivity.vpPager.getAdapter().getCount());
        assertEquals(0, IndexActivity.vpPager.getCurrentItem());
        assertTrue(page(0) instanceof WriteMessageFragment);
        assertTrue(page(1) instanceof InboxFragment);
        assertEquals(2, InboxFragment.recyclerView.getAdapter().getItemCount());
        System.out.println("IndexActivity up: page 0 " + page(0).getClass().getSimpleName() + ", page 1 "
                + page(1).getClass().getSimpleName() + " listing " + Constants.messagesList.size() + " messages");
    }
}
