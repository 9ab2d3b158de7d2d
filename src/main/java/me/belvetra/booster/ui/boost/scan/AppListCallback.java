/*
 * Receives the list of installed apps that AppListLoadTask builds.
 */
package me.belvetra.booster.ui.boost.scan;

import java.util.List;

import me.belvetra.booster.ui.boost.bean.AppBean;

public interface AppListCallback {

    void onAppsLoaded(List<AppBean> list);
}
