/*
 * Shows the signed-in member's hub screen. If there is no login user, it opens the login screen
 * and closes. Otherwise it fills in the nickname from preferences and shows a placeholder avatar.
 * When online, it starts one background task for the real avatar and one for the profile.
 * onBitmapLoaded swaps the avatar in. saveProfile shows the email and the friend and thread
 * counts, and writes the other profile fields to preferences, where MemberProFileActivity reads
 * them. Each row opens a member screen, and logout from the button or the menu returns to login.
 */
package com.telratra.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telratra.intface.BitmapListener;
import com.telratra.task.BitmapLoadTask;
import com.telratra.task.MemberInfoTask;
import com.telratra.util.ToastUtils;
import com.telratra.widget.CYBasicItem;
import com.telratra.widget.CYTableView;

import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 会员中心
 *
 */
public class MemberCenterActivity extends CYActivity implements View.OnClickListener, BitmapListener {

    private TextView titleText;
    private TextView nickText;
    private TextView mailText;
    private TextView friendsCountText;
    private TextView threadsCountText;
    private Button logoutButton;
    private ImageView avatarView;
    /**
     * Read from the "my_uid" preference and 0 when that key was never stored; the avatar request
     * is built from this value.
     */
    private int uid;
    /**
     * Decoded once in onCreate. It is shown before the download finishes and again whenever
     * onBitmapLoaded receives null.
     */
    private Bitmap defaultAvatar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a logged-in user nothing below runs: the login screen opens and this activity
        // finishes, so none of the view fields are assigned.
        if (getLoginUser() == null) {
            startActivity(new Intent(MemberCenterActivity.this, LoginActivity.class));
            finish();
        } else {
            setContentView(R.layout.member_center);
            titleText = (TextView)findViewById(R.id.main_head_title);
            titleText.setText(R.string.user);
            Log.e("username",getPrefs().getString("my_nick", ""));
            CYTableView myzone_accountsetting_lay = (CYTableView)findViewById(R.id.myzone_accountsetting_lay);
            CYTableView myzone_messageCenter_lay = (CYTableView)findViewById(R.id.myzone_messageCenter_lay);
            CYTableView myzone_info_lay = (CYTableView)findViewById(R.id.myzone_info_lay);
            uid = getPrefs().getInt("my_uid", 0);
            defaultAvatar = BitmapFactory.decodeResource(getResources(), R.drawable.noavatar_small);
            nickText = (TextView)findViewById(R.id.my_nick);
            mailText = (TextView)findViewById(R.id.usermail);
            CYBasicItem friendsTV = (CYBasicItem)myzone_messageCenter_lay.findViewById(R.id.myfriends);
            friendsCountText = (TextView)friendsTV.findViewById(R.id.itemCount);
            CYBasicItem threadsTV = (CYBasicItem)myzone_messageCenter_lay.findViewById(R.id.mythreads);
            threadsCountText = (TextView)threadsTV.findViewById(R.id.itemCount);
            CYBasicItem favTV = (CYBasicItem)myzone_messageCenter_lay.findViewById(R.id.myfav);
            CYBasicItem commentsTV = (CYBasicItem)myzone_info_lay.findViewById(R.id.mycomments);
            avatarView = (ImageView)findViewById(android.R.id.icon);
            // Set at once so the header has an image while the avatar request is pending, and also
            // when the device is offline.
            avatarView.setImageBitmap(defaultAvatar);
            logoutButton = (Button)findViewById(R.id.logout);
            nickText.setText(getPrefs().getString("my_nick", ""));
            CYBasicItem accountSetTV = (CYBasicItem)myzone_accountsetting_lay.findViewById(R.id.account);
            accountSetTV.setOnClickListener(this);
            friendsTV.setOnClickListener(this);
            threadsTV.setOnClickListener(this);
            favTV.setOnClickListener(this);
            commentsTV.setOnClickListener(this);
            logoutButton.setOnClickListener(this);
            // Both requests start only when the network is available. Offline, the screen keeps
            // the placeholder avatar and empty email and counters, and a toast reports the
            // failure.
            if (isNetworkAvailable()) {
                String url="http://bbs.forum.example/uc_server/avatar.php?uid="+uid+"&size=small";
                Log.e("Url:",url);
                // This activity is passed as the BitmapListener, so the downloaded image comes
                // back through onBitmapLoaded.
                new BitmapLoadTask(0, 0, this).execute(new String[]{url, "0", "1"});
                String username = getPrefs().getString("my_nick", "");
                // The nickname is URL-encoded so spaces and non-ASCII characters stay intact in
                // the query string. The raw nickname goes to the task as its second argument.
                String infoUrl = "http://bbs.forum.example/api/mobile/index.php?module=profile&username="+URLEncoder.encode(username);
                new MemberInfoTask(this).execute(new String[]{infoUrl, username});
            } else {
                ToastUtils.showToast(MemberCenterActivity.this, R.string.Net_Failure);
            }
        }
    }

    @Override
    public final void onBitmapLoaded(int callId, int position, Bitmap bitmap) {
        // A null bitmap, as from a failed download, falls back to the placeholder, so either
        // branch leaves an image in the view.
        if (bitmap != null) {
            avatarView.setImageBitmap(bitmap);
        } else {
            avatarView.setImageBitmap(defaultAvatar);
        }
    }

    /**
     * A null or empty map is ignored. Each value is cast to String, so the map must hold Strings
     * or nulls under these keys.
     */
    public final void saveProfile(HashMap profile){
        if(profile != null && profile.size() > 0){
            mailText.setText((String)profile.get("email"));
            friendsCountText.setText((String)profile.get("friends"));
            threadsCountText.setText((String)profile.get("threads"));

            // These fields are stored so the profile card can show them without a request. A key
            // missing from the map passes null to putString, which removes that key, so the card
            // shows its empty default rather than an older value.
            SharedPreferences.Editor edit = this.getPrefs().edit();
            edit.putString("email", (String)profile.get("email"));
            edit.putString("grouptitle", (String)profile.get("grouptitle"));
            edit.putString("regdate", (String)profile.get("regdate"));
            edit.putString("oltime", (String)profile.get("oltime"));
            edit.putString("lastpost", (String)profile.get("lastpost"));
            edit.putString("lastvisit", (String)profile.get("lastvisit"));
            edit.putString("lastactivity", (String)profile.get("lastactivity"));
            edit.putString("credits", (String)profile.get("credits"));
            edit.putString("extcredits1", (String)profile.get("extcredits1"));
            edit.putString("extcredits2", (String)profile.get("extcredits2"));
            edit.putString("extcredits3", (String)profile.get("extcredits3"));
            // commit writes synchronously, so the values are saved before saveProfile returns.
            edit.commit();
        }
    }

    @Override
    public void onClick(View v) {
        // Each member row opens its own screen and leaves this one on the back stack; only logout
        // finishes it.
        switch (v.getId()) {
            case R.id.account:
                startActivity(new Intent(MemberCenterActivity.this, MemberProFileActivity.class));
                break;
            case R.id.myfriends:
                startActivity(new Intent(MemberCenterActivity.this, MemberFriendsActivity.class));
                break;
            case R.id.mythreads:
                startActivity(new Intent(MemberCenterActivity.this, MemberThreadsActivity.class));
                break;
            case R.id.myfav://我收藏的主题
                startActivity(new Intent(MemberCenterActivity.this, MemberFavThreadsActivity.class));
                break;
            case R.id.mycomments:
                startActivity(new Intent(MemberCenterActivity.this, MemberCommentsActivity.class));
                break;
            case R.id.logout:
                // Logout runs before the login screen starts, and finish stops Back from returning
                // to this signed-out page.
                logout();
                startActivity(new Intent(MemberCenterActivity.this, LoginActivity.class));
                finish();
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu.FIRST opens the main screen and closes this one; Menu.FIRST + 1 logs out the same
        // way as the button. Any other id only reaches the base class.
        switch (item.getItemId()) {
            case Menu.FIRST:
                startActivity(new Intent(MemberCenterActivity.this, MainActivity.class));
                finish();
                break;
            case Menu.FIRST + 1:
                logout();
                startActivity(new Intent(MemberCenterActivity.this, LoginActivity.class));
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
