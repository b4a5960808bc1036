/*
 * View callback that can also display a head image from its URL.
 */
package cn.com.welvinor.app.irdata.modules.mine.view;

import cn.com.welvinor.app.irdata.Base.ViewCallback;

public interface MineFragmentView extends ViewCallback {

    void showHeadImage(String imageUrl);
}
