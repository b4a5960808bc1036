package cn.com.welvinor.app.irdata.modules.member.view;

import cn.com.welvinor.app.irdata.Base.LoadingView;
import cn.com.welvinor.app.irdata.modules.returnparams.MemberIndustryName;

import java.util.List;

/**
 * 文件说明：会员行业
 */
public interface MemberIndustryView extends LoadingView {

    /**
     * Receives the issued dates (years) as boxed integers; the order is kept as the presenter
     * supplies it.
     */
    void showIssuedDates(List<Integer> issuedDates);

    /**
     * Receives the industry names.
     */
    void showIndustryNames(List<MemberIndustryName> industryNames);

}
