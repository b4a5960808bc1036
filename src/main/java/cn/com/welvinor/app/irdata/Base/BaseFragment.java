package cn.com.welvinor.app.irdata.Base;

import android.content.Context;

import com.common.android.ui.fragment.CommonFragment;
import com.common.android.util.ResourceManager;

public class BaseFragment extends CommonFragment implements ViewCallback {

    protected ResourceManager presenter;

    @Override
    public void onAttachToContext(Context context) {
        super.onAttachToContext(context);

        if (context instanceof BaseActivity) {
            presenter = ((BaseActivity) context).getSessionHelper();
        }
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    public void onShow() {
        showLoading();
    }

    @Override
    public void onHide() {
        hideLoading();
    }

}
