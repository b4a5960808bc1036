/*
 * Callbacks a presenter uses to show fetched class and time lists; the message and show/hide calls
 * it makes come through ViewCallback.
 */
package cn.com.welvinor.app.irdata.modules.index.view;

import cn.com.welvinor.app.irdata.Base.ViewCallback;
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnClasses;
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnTimeList;

import java.util.ArrayList;

public interface IndexView extends ViewCallback {

    void showClasses(ArrayList<ReturnClasses> list);

    void showTimeList(ArrayList<ReturnTimeList> list);
}
