/*
 * A Parcelable pair of counts that travels between activities inside an intent bundle.
 * writeToParcel and CREATOR must write and read the same fields in the same order.
 */
package alib.wordcommon.common.quiz;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A finished quiz: how many answers were right out of how many.
 */
public class ResultData implements Parcelable {

    public int correctCount;
    public int totalCount;

    public ResultData(int correctCount, int totalCount) {
        this.correctCount = correctCount;
        this.totalCount = totalCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(correctCount);
        dest.writeInt(totalCount);
    }

    public static final Parcelable.Creator<ResultData> CREATOR = new Parcelable.Creator<ResultData>() {
        @Override
        public ResultData createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the first readInt becomes correctCount,
            // matching the order in writeToParcel.
            return new ResultData(in.readInt(), in.readInt());
        }

        @Override
        public ResultData[] newArray(int size) {
            return new ResultData[size];
        }
    };
}
