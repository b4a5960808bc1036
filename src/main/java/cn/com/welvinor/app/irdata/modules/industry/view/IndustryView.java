/*
 * Contract for a screen that receives the loaded industry list, on top of ViewCallback's methods.
 */
package cn.com.welvinor.app.irdata.modules.industry.view;

import cn.com.welvinor.app.irdata.Base.ViewCallback;
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnIndustry;

import java.util.ArrayList;

public interface IndustryView extends ViewCallback {
    void showIndustries(ArrayList<ReturnIndustry> arrayList);
}
