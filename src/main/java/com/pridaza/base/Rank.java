/*
 * Maps a level number to the drawable resource id for that rank's image. getRank switches on the
 * level and returns the id stored in the matching constant. Ten holds the same drawable as One, so
 * levels 1 and 10 show the same image.
 */
package com.pridaza.base;

import com.pridaza.kingkids.R;

public enum Rank {
    One(R.drawable.rank_1),
    Two(R.drawable.rank_2),
    Three(R.drawable.rank_3),
    Four(R.drawable.rank_4),
    Five(R.drawable.rank_5),
    Siz(R.drawable.rank_6),
    Seven(R.drawable.rank_7),
    Eight(R.drawable.rank_8),
    Nan(R.drawable.rank_9),
    Ten(R.drawable.rank_1);
    private int resId;

    private Rank(int resId) {
        this.resId = resId;
    }

    public static int getRank(int level) {
        switch (level) {
            case 1:
                return One.resId;
            case 2:
                return Two.resId;
            case 3:
                return Three.resId;
            case 4:
                return Four.resId;
            case 5:
                return Five.resId;
            case 6:
                return Siz.resId;
            case 7:
                return Seven.resId;
            case 8:
                return Eight.resId;
            case 9:
                return Nan.resId;
            case 10:
                return Ten.resId;
        }
        // Reached for 0, for negatives and for anything above 10. For example, getRank(11) returns
        // the same id as getRank(9).
        return Nan.resId;
    }

}
