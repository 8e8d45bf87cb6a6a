/*
 * Supplies the team-member variant of TopicsActivity by overriding its title, service, adapter and
 * load hooks. load posts an empty parameter map to MyApplication.link plus the team-members
 * service path. It appends the parsed members to allMembers, the same list that adapter() hands to
 * TeamMemberAdapter, so taps index the loaded members by position.
 */
package ids.undp.activities.newPages;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import ids.undp.GlobalFunctions;
import ids.undp.MyApplication;
import ids.undp.R;
import ids.undp.adapter.TeamMemberAdapter;
import ids.undp.classes.Actions;
import ids.undp.classes.ConnectionRequests;
import ids.undp.models.TeamMember;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the team members (service 40) in the host TopicsActivity gives its topics; a tap shows the
 * member's description in a dialog.
 */
public class TeamMembersActivity extends TopicsActivity implements TeamMemberAdapter.RecyclerViewOnItemClickListener {
    ArrayList<TeamMember> allMembers = new ArrayList<>();

    @Override
    int title() {
        return R.string.team_members;
    }

    @Override
    int service() {
        return MyApplication.GET_TEAM_MEMBERS;
    }

    @Override
    RecyclerView.Adapter adapter() {
        return new TeamMemberAdapter(this, allMembers, this, tabletSize);
    }

    @Override
    void load() throws Exception {
        // Parse or request errors are not caught here; they pass to load()'s caller.
        allMembers.addAll(GlobalFunctions.GetTeamMembers(ConnectionRequests.POST(MyApplication.link + MyApplication.webserviceLinks.get(service()).getUrl(), new HashMap<>())));
    }

    @Override
    public void onItemClicked(View v, int position) {
        TeamMember member = allMembers.get(position);
        // Shows the English description when the language is "en" and the Arabic one otherwise.
        Actions.CreateDialog(this, MyApplication.lang.equals("en") ? member.getDescriptionEn() : member.getDescriptionAr());
    }
}
