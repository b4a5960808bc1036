package cn.com.welvinor.app.irdata.modules.index.view;

import cn.com.welvinor.app.irdata.modules.returnparams.ReturnClasses;

import java.util.ArrayList;

/**
 * Supplies the three selected class levels and the full class list.
 */
public interface IndexDataSource {

    ReturnClasses getPrimaryClass();

    ReturnClasses getSecondaryClass();

    /** Only the video page has a third filter; the others answer the empty class. */
    default ReturnClasses getTertiaryClass() {
        return Defaults.defaultClass(this);
    }

    ArrayList<ReturnClasses> getClassList();

    final class Defaults {

        /**
         * Builds a fresh placeholder with empty strings and a null third argument on each call.
         * The dataSource argument is not used.
         */
        public static ReturnClasses defaultClass(IndexDataSource dataSource) {
            return new ReturnClasses("", "", null);
        }
    }
}
