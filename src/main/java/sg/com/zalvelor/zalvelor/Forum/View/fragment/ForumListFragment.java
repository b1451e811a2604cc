package sg.com.zalvelor.zalvelor.Forum.View.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.ListFragment;
import androidx.lifecycle.ViewModelProvider;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import sg.com.zalvelor.zalvelor.Forum.Entities.ForumVO;
import sg.com.zalvelor.zalvelor.Forum.View.activity.ForumReplyActivity;
import sg.com.zalvelor.zalvelor.Forum.event.RestApiEvents;
import sg.com.zalvelor.zalvelor.Forum.viewmodel.ForumViewModel;
import sg.com.zalvelor.zalvelor.R;

/**
 * The home page's Forum tab: the forum's threads by title; a tap opens the reply screen for that
 * thread.
 */
public class ForumListFragment extends ListFragment {
    private List<ForumVO> forumVOList = new ArrayList<>();

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String auth = requireContext().getSharedPreferences(getString(R.string.preference_name), Context.MODE_PRIVATE)
                .getString(getString(R.string.pref_login_Access_token), "");
        new ViewModelProvider(this).get(ForumViewModel.class).getForumList(auth);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onForumLoaded(RestApiEvents.ForumLoadedEvent event) {
        forumVOList = event.getForumVOList();
        List<String> titles = new ArrayList<>();
        for (ForumVO forumVO : forumVOList) {
            titles.add(forumVO.getTitle());
        }
        setListAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, titles));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestError(RestApiEvents.RequestErrorEvent event) {
        setEmptyText(event.getMessage());
        setListShown(true);
    }

    @Override
    public void onListItemClick(@NonNull ListView l, @NonNull View v, int position, long id) {
        startActivity(ForumReplyActivity.newIntent(requireContext(), forumVOList.get(position).getForumID()));
    }
}
