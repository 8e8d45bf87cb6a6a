/*
 * Opens the contact screen from home's contact tile and checks the contact details it fetches, the
 * links behind its social icons, and the newsletter subscribe form. An empty or malformed address
 * raises a dialog, while a well-formed one produces a toast that reports the server's answer. The
 * last test points the static MyApplication.link at another service for its duration and restores
 * it in finally, so later tests still use the normal base URL.
 */
package ids.undp;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ids.undp.activities.ContactUsActivity;
import ids.undp.activities.HomeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(TestApp.class)
public class ContactTest {

    @Test
    public void contactTileShowsDetailsOpensSocialLinksAndSubscribes() {
        HomeActivity home = Start.launch();
        home.findViewById(R.id.llContact).performClick();
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        TextView address = contact.findViewById(R.id.tvAddress);
        // Only the address is waited on. The phone, fax and email fields are read without waiting,
        // so they must be filled in the same step as the address.
        TestApp.idleUntil(() -> address.getText().toString().equals("Dubai, United Arab Emirates"));
        assertEquals("+971 4 000 0000", ((TextView) contact.findViewById(R.id.tvPhone)).getText().toString());
        assertEquals("+971 4 000 0001", ((TextView) contact.findViewById(R.id.tvFax)).getText().toString());
        assertEquals("info@knowledge.example", ((TextView) contact.findViewById(R.id.tvEmail)).getText().toString());

        int[] icons = {R.id.ivFacebook, R.id.ivTwitter, R.id.ivLinkedIn, R.id.ivYoutube, R.id.ivInstagram};
        String[] links = {"facebook", "twitter", "linkedin", "youtube", "instagram"};
        // icons and links are parallel arrays: index i pairs an icon with the host name that its
        // ACTION_VIEW intent must open over https, under the same path.
        for (int i = 0; i < icons.length; i++) {
            contact.findViewById(icons[i]).performClick();
            Intent open = shadowOf(contact).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            assertEquals("https://" + links[i] + ".example/knowledge", open.getDataString());
        }

        EditText email = contact.findViewById(R.id.etEmail);
        email.setText("reader@mail.example");
        contact.findViewById(R.id.tvSubscribe).performClick();
        TestApp.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("successfully subscribed", ShadowToast.getTextOfLatestToast());
        // A successful subscription empties the email field. The second test shows that the text
        // stays after an error.
        assertEquals("", email.getText().toString());
    }

    @Test
    public void emptyOrMalformedEmailIsRefusedAndARepeatIsAnError() {
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        EditText email = contact.findViewById(R.id.etEmail);
        // Both the empty string and an address with nothing after "@" must give the same
        // enter_email dialog. Each dialog is dismissed so that the next round starts with none
        // open.
        for (String refused : new String[]{"", "reader@"}) {
            email.setText(refused);
            contact.findViewById(R.id.tvSubscribe).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals(contact.getString(R.string.enter_email), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            dialog.dismiss();
        }

        // The same address is sent twice: the first reply must be the success toast and the repeat
        // the "error" toast. Each wait is on its own expected text, so the second round cannot
        // pass on the first round's toast.
        for (String reply : new String[]{"successfully subscribed", "error"}) {
            email.setText("twice@mail.example");
            contact.findViewById(R.id.tvSubscribe).performClick();
            TestApp.idleUntil(() -> reply.equals(ShadowToast.getTextOfLatestToast()));
        }
        assertEquals("twice@mail.example", email.getText().toString());
    }

    /** A reply that holds no number where the XML puts it (here the text variables' reply) is an error. */
    @Test
    public void aReplyThatIsNotTheExpectedXmlIsAnError() {
        String link = MyApplication.link;
        MyApplication.link = link + "GetTextVariables?to=";
        try {
            ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
            ((EditText) contact.findViewById(R.id.etEmail)).setText("reader@mail.example");
            contact.findViewById(R.id.tvSubscribe).performClick();
            TestApp.idleUntil(() -> "error".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Restored in finally, so a failed wait cannot leave the static link pointing at the
            // other service for the tests that run next.
            MyApplication.link = link;
        }
    }
}
