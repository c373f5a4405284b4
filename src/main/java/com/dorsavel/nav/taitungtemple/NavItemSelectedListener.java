/*
 * Routes drawer menu selections for NavDrawerActivity. App screens open by explicit intent; the
 * news, order and attractions items open a web page picked by the app's current language. The
 * logout item signs out or opens the login screen depending on Firebase state. Each selection is
 * marked checked and closes the drawer before routing.
 */
package com.dorsavel.nav.taitungtemple;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

import com.firebase.ui.auth.AuthUI;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;

import java.util.Locale;

class NavItemSelectedListener implements android.support.design.widget.NavigationView.OnNavigationItemSelectedListener {
    /**
     * The logout item passed in by setupDrawer, whose title changes after sign-out; the parameter
     * of onNavigationItemSelected shadows it, so the sign-out callback uses this.menuItem.
     */
    final MenuItem menuItem;
    final NavDrawerActivity activity;

    NavItemSelectedListener(NavDrawerActivity activity, MenuItem menuItem) {
        this.activity = activity;
        this.menuItem = menuItem;
    }

    /**
     * Runs when the sign-out task completes, whether it succeeded or failed, and retitles the item
     * to login without reading the task's result.
     */
    private static void onLogoutComplete(MenuItem menuItem, Task task) {
        menuItem.setTitle(R.string.title_activity_login);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Done before any branch, so even an unknown id is checked and closes the drawer.
        menuItem.setChecked(true);
        activity.drawerLayout.closeDrawers();

        // The BaseActivity that last resumed and has not paused or been destroyed since; it may be
        // null.
        Activity resumedActivity = activity.app.getActivity();
        Intent intent;

        if (menuItem.getItemId() == R.id.nav_home) {
            // When the hub is already in front nothing is started, so a second copy is not stacked
            // on top.
            if (resumedActivity instanceof CenterHubActivity) {
                return true;
            }
            intent = new Intent();
            intent.setClass(activity, CenterHubActivity.class);
            activity.startActivity(intent);

            return true;
        } else if (menuItem.getItemId() == R.id.nav_news) {
            String url = "https://temple.example/index.php/news/";

            // These are the codes "zh", "ja", "ko" and "en"; only the language part is compared,
            // so zh_TW and zh_CN both match ch.
            String ch = Locale.SIMPLIFIED_CHINESE.getLanguage();
            String jp = Locale.JAPAN.getLanguage();
            String kr = Locale.KOREA.getLanguage();
            String en = Locale.ENGLISH.getLanguage();

            // The activity's resources come from the context BaseActivity wraps with LocaleHelper,
            // so this follows the app's language setting; a language other than the four keeps the
            // default page set above.
            Locale current = activity.getResources().getConfiguration().locale;

            if (current.getLanguage().equals(ch)) {
                url = "https://temple.example/index.php/cn/%E6%9C%80%E6%96%B0%E6%B6%88%E6%81%AF/";
            } else if (current.getLanguage().equals(jp)) {
                url = "https://temple.example/index.php/ja/%E6%9C%80%E6%96%B0%E6%B6%88%E6%81%AF-2/";
            } else if (current.getLanguage().equals(kr)) {
                // Korean gets the same page as the default.
                url = "https://temple.example/index.php/news/";
            } else if (current.getLanguage().equals(en)) {
                url = "https://temple.example/index.php/en/%E6%9C%80%E6%96%B0%E6%B6%88%E6%81%AF-3/";
            }

            Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Opens the page in the browser's own task rather than in this app's task.
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Chrome is tried first; when no activity in that package can take the intent,
            // startActivity throws ActivityNotFoundException and the retry without a package lets
            // the system pick any handler.
            intent1.setPackage("com.android.chrome");
            try {
                activity.startActivity(intent1);
            } catch (ActivityNotFoundException ex) {
                // Chrome browser presumably not installed so allow user to choose instead
                intent1.setPackage(null);
                activity.startActivity(intent1);
            }
            return true;
        } else if (menuItem.getItemId() == R.id.nav_order) {
            String url = "https://temple.example/index.php/light/";

            String ch = Locale.SIMPLIFIED_CHINESE.getLanguage();
            String jp = Locale.JAPAN.getLanguage();
            String kr = Locale.KOREA.getLanguage();
            String en = Locale.ENGLISH.getLanguage();

            Locale current = activity.getResources().getConfiguration().locale;

            if (current.getLanguage().equals(ch)) {
                url = "https://temple.example/index.php/cn/%e9%a0%90%e7%b4%84%e9%bb%9e%e7%87%88-cn/";
            } else if (current.getLanguage().equals(jp)) {
                url = "https://temple.example/index.php/ja/%e9%a0%90%e7%b4%84%e9%bb%9e%e7%87%88-jp/";
            } else if (current.getLanguage().equals(kr)) {
                // Korean is sent to the English page, the same as en.
                url = "https://temple.example/index.php/en/%e9%a0%90%e7%b4%84%e9%bb%9e%e7%87%88-en/";
            } else if (current.getLanguage().equals(en)) {
                url = "https://temple.example/index.php/en/%e9%a0%90%e7%b4%84%e9%bb%9e%e7%87%88-en/";
            }

            Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent1.setPackage("com.android.chrome");
            try {
                activity.startActivity(intent1);
            } catch (ActivityNotFoundException ex) {
                // Chrome browser presumably not installed so allow user to choose instead
                intent1.setPackage(null);
                activity.startActivity(intent1);
            }
            return true;
        } else if (menuItem.getItemId() == R.id.nav_donate) {
            intent = new Intent();
            intent.setClass(activity, DonateActivity.class);
            activity.startActivity(intent);

            return true;
        } else if (menuItem.getItemId() == R.id.nav_guide) {
            intent = new Intent();
            intent.setClass(activity, MapActivity.class);
            activity.startActivity(intent);

            return true;
        } else if (menuItem.getItemId() == R.id.nav_questions) {
            intent = new Intent();
            intent.setClass(activity, QuestionsActivity.class);
            activity.startActivity(intent);

            return true;
        }  else if (menuItem.getItemId() == R.id.nav_attractions) {
            String url = "https://temple.example/index.php/attraction/";

            String ch = Locale.SIMPLIFIED_CHINESE.getLanguage();
            String jp = Locale.JAPAN.getLanguage();
            String kr = Locale.KOREA.getLanguage();
            String en = Locale.ENGLISH.getLanguage();

            Locale current = activity.getResources().getConfiguration().locale;

            if (current.getLanguage().equals(ch)) {
                url = "https://temple.example/index.php/cn/%E5%91%A8%E9%82%8A%E6%99%AF%E9%BB%9E-cn/";
            } else if (current.getLanguage().equals(jp)) {
                url = "https://temple.example/index.php/ja/%E5%91%A8%E9%82%8A%E6%99%AF%E9%BB%9E-jp/";
            } else if (current.getLanguage().equals(kr)) {
                // Korean again shares the English page here.
                url = "https://temple.example/index.php/en/attractions/";
            } else if (current.getLanguage().equals(en)) {
                url = "https://temple.example/index.php/en/attractions/";
            }

            Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent1.setPackage("com.android.chrome");
            try {
                activity.startActivity(intent1);
            } catch (ActivityNotFoundException ex) {
                // Chrome browser presumably not installed so allow user to choose instead
                intent1.setPackage(null);
                activity.startActivity(intent1);
            }
            return true;
        } else if (menuItem.getItemId() == R.id.nav_contact) {
            intent = new Intent();
            intent.setClass(activity, ContactActivity.class);
            activity.startActivity(intent);

            return true;
        } else if (menuItem.getItemId() == R.id.nav_raffle) {
            intent = new Intent();
            intent.setClass(activity, RaffleMainActivity.class);
            activity.startActivity(intent);

            return true;
        } else if (menuItem.getItemId() == R.id.nav_gallery) {
            intent = new Intent();
            intent.setClass(activity, GalleryActivity.class);
            activity.startActivity(intent);

            return true;
        } else if (menuItem.getItemId() == R.id.nav_logout) {
            // Sign-in state is read at tap time, not from the item's title.
            if (FirebaseAuth.getInstance().getCurrentUser() != null) {
                AuthUI.getInstance()
                        .signOut(activity.getApplicationContext())
                        .addOnCompleteListener(task -> onLogoutComplete(this.menuItem, task));
            } else {
                // Signed-out users go to LoginActivity; the title is refreshed by setupDrawer when
                // a drawer activity resumes.
                intent = new Intent();
                intent.setClass(activity, LoginActivity.class);
                activity.startActivity(intent);
            }

            return true;
        } else {
            // Unknown ids also return true, which keeps the tapped item shown as selected.
            return true;
        }
    }
}
