/*
 * Holds a three-level list: each category has sub-categories, and each sub-category has ItemList
 * rows. An ItemList wraps either a pending-delivery SO or a today/future DO, set by whichever
 * constructor was used, and the other getter returns null. Code that reads these rows must check
 * which one is set. The lists are stored as passed in, not copied.
 */
package com.alvedex.wwrc.Sales;

import com.alvedex.wwrc.SoPendingforDelivery.model.SoPendingDelivery;
import com.alvedex.wwrc.TodayFutureDo.model.TodayFutureDo;

import java.util.ArrayList;

/**
 * One group of a two-level list: its name and its sub-categories (companies), each holding the
 * rows (a pending-delivery SO or a today/future DO) shown under it.
 */
public class ExpandListItem {
    private String mCategoryName;
    private ArrayList<SubCategory> mSubCategoryList;

    public ExpandListItem(String mCategoryName, ArrayList<SubCategory> mSubCategoryList) {
        this.mCategoryName = mCategoryName;
        this.mSubCategoryList = mSubCategoryList;
    }

    public ArrayList<SubCategory> getmSubCategoryList() {
        return mSubCategoryList;
    }

    public static class SubCategory {
        private String pSubCatName;
        private ArrayList<ItemList> mItemListArray;

        public SubCategory(String pSubCatName, ArrayList<ItemList> mItemListArray) {
            this.pSubCatName = pSubCatName;
            this.mItemListArray = mItemListArray;
        }

        public String getpSubCatName() {
            return pSubCatName;
        }

        public ArrayList<ItemList> getmItemListArray() {
            return mItemListArray;
        }

        public static class ItemList {
            private SoPendingDelivery soPendingDelivery;
            private TodayFutureDo todayFutureDo;

            /**
             * Only the pending-delivery SO is set, so getTodayFutureDo returns null for this row.
             */
            public ItemList(SoPendingDelivery soPendingDelivery) {
                this.soPendingDelivery = soPendingDelivery;
            }

            /**
             * Only the today/future DO is set, so getSoPendingDelivery returns null for this row.
             */
            public ItemList(TodayFutureDo todayFutureDo) {
                this.todayFutureDo = todayFutureDo;
            }

            public SoPendingDelivery getSoPendingDelivery() {
                return soPendingDelivery;
            }

            public TodayFutureDo getTodayFutureDo() {
                return todayFutureDo;
            }
        }
    }
}
