/*
 * Shows a read-only profile card built only from values stored in preferences, with no network
 * request. Each row is a CYBasicItem inside one of two CYTableView groups, and each row's
 * itemCount text view gets one stored string. Keys that were never saved show an empty string. The
 * name comes from "my_nick", and the other fields come from the keys that
 * MemberCenterActivity.saveProfile writes.
 */
package com.telratra.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.telratra.widget.CYBasicItem;
import com.telratra.widget.CYTableView;

/**
 * 用户中心card
 *
 */
public class MemberProFileActivity extends CYActivity {

    private TextView nameText;
    private TextView groupText;
    private TextView regDateText;
    private TextView lastVisitText;
    private TextView lastPostText;
    private TextView creditsText;
    private TextView extCredits1Text;
    private TextView extCredits3Text;
    private TextView extCredits2Text;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_profile);
        CYTableView my_profile_base = (CYTableView)findViewById(R.id.my_profile_base);
        CYTableView my_profile_credits = (CYTableView)findViewById(R.id.my_profile_credits);
        CYBasicItem usernameTV = (CYBasicItem)my_profile_base.findViewById(R.id.username);
        CYBasicItem usergroupTV = (CYBasicItem)my_profile_base.findViewById(R.id.usergroup);
        CYBasicItem regtimeTV = (CYBasicItem)my_profile_base.findViewById(R.id.regtime);
        CYBasicItem lastvisitTV = (CYBasicItem)my_profile_base.findViewById(R.id.lastvisit);
        CYBasicItem lastpostTV = (CYBasicItem)my_profile_base.findViewById(R.id.lastpost);
        CYBasicItem creditsTV = (CYBasicItem)my_profile_credits.findViewById(R.id.credits);
        CYBasicItem weiwangTV = (CYBasicItem)my_profile_credits.findViewById(R.id.weiwang);
        CYBasicItem gongxianTV = (CYBasicItem)my_profile_credits.findViewById(R.id.gongxian);
        CYBasicItem moneyTV = (CYBasicItem)my_profile_credits.findViewById(R.id.money);
        // Every row uses the same child id, itemCount, so each lookup is made on its own row
        // rather than on the whole activity.
        nameText = (TextView)usernameTV.findViewById(R.id.itemCount);
        groupText = (TextView)usergroupTV.findViewById(R.id.itemCount);
        regDateText = (TextView)regtimeTV.findViewById(R.id.itemCount);
        lastVisitText = (TextView)lastvisitTV.findViewById(R.id.itemCount);
        lastPostText = (TextView)lastpostTV.findViewById(R.id.itemCount);
        creditsText = (TextView)creditsTV.findViewById(R.id.itemCount);
        // Rows and keys do not line up in order: the weiwang row shows extcredits1, the gongxian
        // row shows extcredits3, and the money row shows extcredits2.
        extCredits1Text = (TextView)weiwangTV.findViewById(R.id.itemCount);
        extCredits3Text = (TextView)gongxianTV.findViewById(R.id.itemCount);
        extCredits2Text = (TextView)moneyTV.findViewById(R.id.itemCount);

        // Values are read once here, so anything saved later by saveProfile appears only when this
        // screen is created again.
        nameText.setText(getPrefs().getString("my_nick", ""));
        groupText.setText(getPrefs().getString("grouptitle", ""));
        regDateText.setText(getPrefs().getString("regdate", ""));
        lastVisitText.setText(getPrefs().getString("lastvisit", ""));
        lastPostText.setText(getPrefs().getString("lastpost", ""));
        creditsText.setText(getPrefs().getString("credits", ""));
        extCredits1Text.setText(getPrefs().getString("extcredits1", ""));
        extCredits3Text.setText(getPrefs().getString("extcredits3", ""));
        extCredits2Text.setText(getPrefs().getString("extcredits2", ""));
    }
}
