package cn.qz.wink.avatarfactory.base;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Keeps the fragment's root view and finds views in it.
 */
public class BaseFragment extends Fragment {
    private View rootView;

    protected void $(View view) {
        rootView = view;
    }

    protected View $(int id) {
        return rootView.findViewById(id);
    }

    /**
     * Finds the view and, when click is true, makes this fragment its click listener.
     */
    protected View $(int id, boolean click) {
        View view = $(id);
        if (click) {
            view.setOnClickListener((View.OnClickListener) this);
        }
        return view;
    }
}
