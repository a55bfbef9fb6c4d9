/*
 * Launches the app through the manifest's launcher intent and checks which fragment each of the
 * four tabs puts in the main content area, first signed out and then with a saved user restored.
 * tabFragment switches the tab host, settles the looper so the fragment transaction runs, then
 * reads the fragment class from the container. The tests compare those classes and the shown
 * texts, and the signed-out test also checks that the page's button starts the login form.
 */
package com.caltarel.elvshi.client.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TabHost;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.ui.activity.HomeTabActivity_;
import com.caltarel.elvshi.client.ui.activity.account.LoginFormActivity_;

import org.junit.Test;

import app.home.BindingHomeGridFragment;
import app.home.BindingOrderStatFragment;
import app.home.InjectedHomeFragment;
import app.home.InjectedMinePageFragment;
import app.home.InjectedUnloginFragment;

/** H1, H5, issue 9: the launcher shows the four tabs, by login state, with the home tab's data. */
public class AppStartTest extends AppTestBase {

    /**
     * Returns the class so tests can compare it with the generated fragment types;
     * findFragmentById gives null when the container is empty, and getClass then throws.
     */
    private Class<?> tabFragment(Activity home, int tab) {
        TabHost tabs = home.findViewById(android.R.id.tabhost);
        tabs.setCurrentTab(tab);
        settle();
        Fragment fragment = ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.maincontent);
        return fragment.getClass();
    }

    @Test
    public void signedOutShowsLoginPageOnOrderAndCaseTabs() throws Exception {
        Activity home = launch();
        assertEquals(HomeTabActivity_.class, home.getClass());
        // The first tab fills its product list from the server asynchronously, so the checks wait
        // until one of its entries is shown.
        waitUntil("products", () -> texts(home).contains("合同审查"));
        // Boolean.getBoolean reads a system property, so the dump is printed only when the run
        // sets -Dshow=true.
        if (Boolean.getBoolean("show")) {
            System.out.println("First screen: " + texts(home));
        }
        assertTrue(texts(home).contains("首页 | 订单 | 案件 | 我的"));
        assertEquals(InjectedHomeFragment.class, tabFragment(home, 0));
        assertEquals(InjectedUnloginFragment.class, tabFragment(home, 1));
        assertEquals(InjectedUnloginFragment.class, tabFragment(home, 2));
        // The tab host is still on tab 2 here, so submitBtn is the one on the signed-out page
        // shown there; next() also asserts that the tap started an activity.
        click(home, R.id.submitBtn);
        assertEquals(LoginFormActivity_.class, next(home).getClass());
        assertEquals(InjectedMinePageFragment.class, tabFragment(home, 3));
    }

    @Test
    public void restoredUserGetsOrderAndCaseTabs() throws Exception {
        // signedIn saves a user and reruns Application.onCreate before launch, so the launcher
        // starts with a restored user.
        signedIn();
        Activity home = launch();
        assertEquals(BindingOrderStatFragment.class, tabFragment(home, 1));
        assertEquals(BindingHomeGridFragment.class, tabFragment(home, 2));
        assertTrue(texts(home).contains("我的"));
    }
}
