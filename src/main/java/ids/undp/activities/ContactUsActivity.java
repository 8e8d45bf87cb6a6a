/*
 * Shows contact details and social links, and lets the user subscribe an email address to a
 * newsletter. onCreate wires the views and then starts GetContactUs, which posts the language,
 * parses the reply into the shared contact field and fills the address, email, phone and fax
 * views. Taps on the social icons read their links from that same contact field and open them with
 * ACTION_VIEW. The subscribe button checks the typed address and starts SubscribeToNewsLetterTask,
 * which pulls a number out of the XML reply and shows a success or error toast depending on it.
 */
package ids.undp.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import ids.undp.GlobalFunctions;
import ids.undp.MyApplication;
import ids.undp.R;
import ids.undp.classes.Actions;
import ids.undp.classes.ConnectionRequests;
import ids.undp.models.Contact;

import java.util.HashMap;

/**
 * A single onClick dispatches on the view id for the subscribe button and all five social icons.
 */
public class ContactUsActivity extends AppCompatActivity implements View.OnClickListener{
    TextView tvAddress,tvPhone,tvFax,tvEmail,tvSubscribe;
    ImageView ivInstagram,ivFacebook,ivTwitter,ivYoutube,ivLinkedIn;
    private ProgressBar progress;
    private EditText etEmail;
    /**
     * Null until GetContactUs parses a reply, and it stays null if that parsing throws.
     */
    private Contact contact;
    String email;
    boolean tabletSize;
    private DrawerLayout drawer_layout;
    ScrollView layout;
    TextView language;
    ImageView back;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contactus);
        Actions.handleCrashes(this);
        findViews();
        // The task starts after findViews because its onPostExecute writes into the views found
        // there.
        new GetContactUs().execute();

    }

    private void findViews() {
        language=findViewById(R.id.language);
        back=findViewById(R.id.back);
        drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
        language.setVisibility(View.VISIBLE);
        back.setVisibility(View.VISIBLE);
        Actions.setBarColor(this);
        Actions.InitializeAnFillDrawerList(this);
        Actions.ShowLanguageOption(this);
        Actions.setLocal(MyApplication.lang, this);
        Actions.setTitleBar(this, getString(R.string.contact_us));
        tabletSize = getResources().getBoolean(R.bool.isTablet);
        if (tabletSize) {
            Actions.setTabletViewResizing(this);
        } else {
            Actions.setViewResizing(this);
        }
        layout = findViewById(R.id.layout);

        Actions.orientationLayout(this,layout);

        progress= (ProgressBar) findViewById(R.id.progress);
        tvAddress= (TextView) findViewById(R.id.tvAddress);
        tvPhone= (TextView) findViewById(R.id.tvPhone);
        tvFax= (TextView) findViewById(R.id.tvFax);
        tvEmail= (TextView) findViewById(R.id.tvEmail);
        tvSubscribe= (TextView) findViewById(R.id.tvSubscribe);
        ivInstagram= (ImageView) findViewById(R.id.ivInstagram);
        ivFacebook= (ImageView) findViewById(R.id.ivFacebook);
        ivTwitter= (ImageView) findViewById(R.id.ivTwitter);
        ivLinkedIn= (ImageView) findViewById(R.id.ivLinkedIn);
        ivYoutube= (ImageView) findViewById(R.id.ivYoutube);
        etEmail= (EditText) findViewById(R.id.etEmail);
        // Arabic mirrors the content layout to right-to-left and right-aligns the email text; any
        // other language gets left-to-right with left alignment.
        if (MyApplication.lang.equals("ar")) {
            layout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            layout.setTextDirection(View.TEXT_DIRECTION_RTL);
            tvEmail.setGravity(Gravity.RIGHT);
        } else {
            layout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            layout.setTextDirection(View.TEXT_DIRECTION_LTR);
            tvEmail.setGravity(Gravity.LEFT);
        }
        // the title bar stays left-to-right in every language
        RelativeLayout top=(RelativeLayout)findViewById(R.id.top);
        top.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        top.setTextDirection(View.TEXT_DIRECTION_LTR);
        // This activity is the click listener for every view below, and onClick tells them apart
        // by id.
        tvSubscribe.setOnClickListener(this);
        ivFacebook.setOnClickListener(this);
        ivTwitter.setOnClickListener(this);
        ivLinkedIn.setOnClickListener(this);
        ivYoutube.setOnClickListener(this);
        ivInstagram.setOnClickListener(this);

        Actions.overrideFonts(this, drawer_layout);
    }


    public void back(View view) {
        Intent intent=new Intent(getApplicationContext(), HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("EXIT", true);
        startActivity(intent);
    }
    public void showDrawer(View view) {
        if (MyApplication.lang.equals("en"))
            drawer_layout.openDrawer(Gravity.RIGHT);
        else
            drawer_layout.openDrawer(Gravity.RIGHT);
    }

    private class GetContactUs extends AsyncTask<String,Void,String>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            HashMap<String, String> datas = new HashMap<String, String>();
            // The current language code is sent under the key "language", and the base address
            // here is MyApplication.link, not the charting services base.
            datas.put("language",MyApplication.lang);
            String res= ConnectionRequests.POST(MyApplication.link+
                    MyApplication.webserviceLinks.get(MyApplication.GET_CONTACT_US).getUrl(),datas);
            try {
                // A parse failure is logged under GET_CONTACT_US and leaves contact as it was.
                contact= GlobalFunctions.GetContactUs(res);
            }catch (Exception e){
                e.printStackTrace();
                Actions.logError(MyApplication.GET_CONTACT_US);
            }
            return res;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progress.setVisibility(View.GONE);
            // With no parsed contact, the text views keep whatever the layout gave them.
            if (contact == null)
                return;
            tvAddress.setText(contact.getAddress());
            tvEmail.setText(contact.getEmail());
            tvPhone.setText(contact.getPhone());
            tvFax.setText(contact.getFax());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        Actions.setLocal(MyApplication.lang, this);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Any exception thrown while handling a click, such as startActivity finding no app for a
        // link, is printed and the click otherwise ignored.
        try {
            switch (v.getId()){
                case R.id.tvSubscribe:
                    email=etEmail.getText().toString();
                    if(email.length()>0&&isValidEmail(email)){
                        SubscribeToNewsLetterTask task=new SubscribeToNewsLetterTask();
                        task.execute(email);
                    }else{
                        Actions.CreateDialog(this,getResources().getString(R.string.enter_email));
                    }
                    break;
                case R.id.ivFacebook:
                    // Each social case parses the matching link from contact into an ACTION_VIEW
                    // intent and leaves the choice of app to the system.
                    Intent intent=new Intent(Intent.ACTION_VIEW);
                    Log.wtf("fb",contact.getFacebookLink());
                    intent.setData(Uri.parse(contact.getFacebookLink()));
                    startActivity(intent);
                    break;

                case R.id.ivTwitter:
                    Intent intent1=new Intent(Intent.ACTION_VIEW);
                    Log.wtf("ivTwitter",contact.getTwitterLink());
                    intent1.setData(Uri.parse(contact.getTwitterLink()));
                    startActivity(intent1);
                    break;
                case R.id.ivInstagram:
                    Intent intent2=new Intent(Intent.ACTION_VIEW);
                    Log.wtf("insta",contact.getInstagramLink());
                    intent2.setData(Uri.parse(contact.getInstagramLink()));
                    startActivity(intent2);
                    break;

                case R.id.ivLinkedIn:

                    Intent intent3=new Intent(Intent.ACTION_VIEW);
                    Log.wtf("ivLinkedIn",contact.getLinkedIn());
                    intent3.setData(Uri.parse(contact.getLinkedIn()));
                    startActivity(intent3);
                    break;

                case R.id.ivYoutube:
                    Intent intent4=new Intent(Intent.ACTION_VIEW);
                    Log.wtf("ivYoutube",contact.getYoutubeLink());
                    intent4.setData(Uri.parse(contact.getYoutubeLink()));
                    startActivity(intent4);
                    break;

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private class SubscribeToNewsLetterTask extends AsyncTask<String, Integer, Integer> {
        int result;
        String res;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(String... params) {
            // The endpoint path comes from a string resource appended to the base link; the typed
            // email travels as params[0], with the literal "name" as the name value.
            String link=MyApplication.link+getResources().getString(R.string.SubscribeToNewsLetterService);
            HashMap<String,String> map=new HashMap<>();
            map.put("email",params[0]);
            map.put("name","name");
            res=ConnectionRequests.POST(link,map);
            // A blank reply, or one without a number where the XML puts it, becomes -1, which
            // onPostExecute treats as an error.
            if(!res.trim().equals("")){
                try {
                    // the number sits in the text of the second XML element
                    String[] vals = res.split(">");
                    // For a reply "<a><b>7</b></a>", splitting on ">" gives "<a", "<b", "7</b",
                    // "</a", and cutting vals[2] at "<" leaves "7". Fewer than three pieces, no
                    // "<" in the third piece, or non-numeric text all throw and so yield -1.
                    vals[2] = vals[2].substring(0, vals[2].indexOf("<"));
                    result=Integer.parseInt(vals[2]);
                } catch (Exception e) {
                    e.printStackTrace();
                    result=-1;
                }
            }else
                result=-1;
            return result;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            Log.wtf("result",""+integer);
            progress.setVisibility(View.GONE);
            // Only values greater than 1 count as success, so 0, 1 and -1 all show the error
            // toast.
            if(integer>1) {
                Toast.makeText(ContactUsActivity.this,"successfully subscribed",Toast.LENGTH_SHORT).show();
                // The field is cleared only on success, so after an error the typed address stays
                // for another try.
                etEmail.setText("");
            }else {
                Toast.makeText(ContactUsActivity.this,"error",Toast.LENGTH_SHORT).show();
            }
        }
    }

    private boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            // matches() requires the whole sequence to fit the pattern, not just a substring of
            // it.
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }
}
