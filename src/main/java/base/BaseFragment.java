/*
 * Base for fragments that keep a root view in contentView.
 */
package base;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Subclasses inflate their root view once into contentView and reuse it.
 */
public class BaseFragment extends Fragment {
    protected View contentView;
}
