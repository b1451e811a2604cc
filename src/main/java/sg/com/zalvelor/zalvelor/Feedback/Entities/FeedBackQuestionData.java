/*
 * Holds one feedback question with its id, its text and three flags, all as strings, and lets it
 * travel between Android components as a Parcelable. writeToParcel and readFromParcel handle the
 * five fields in the same fixed order, and the CREATOR factory rebuilds instances through the
 * Parcel constructor.
 */
package sg.com.zalvelor.zalvelor.Feedback.Entities;

import android.os.Parcel;
import android.os.Parcelable;

public class FeedBackQuestionData implements Parcelable{
    /**
     * Flags are kept as text, not booleans: the question parser stores whatever the JSON held,
     * such as "true", or "" when the key was absent.
     */
    String questionID,question,isMandatory,isSelection,isRating;

    public String getQuestionID() {
        return questionID;
    }

    public void setQuestionID(String questionID) {
        this.questionID = questionID;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getIsMandatory() {
        return isMandatory;
    }

    public void setIsMandatory(String isMandatory) {
        this.isMandatory = isMandatory;
    }

    public String getIsSelection() {
        return isSelection;
    }

    public void setIsSelection(String isSelection) {
        this.isSelection = isSelection;
    }

    public String getIsRating() {
        return isRating;
    }

    public void setIsRating(String isRating) {
        this.isRating = isRating;
    }

    /**
     * CREATOR is public and not final, so this replaces the factory the platform uses to unparcel
     * every instance of this class.
     */
    public static void setCREATOR(Creator<FeedBackQuestionData> CREATOR) {
        FeedBackQuestionData.CREATOR = CREATOR;
    }

    public static Creator<FeedBackQuestionData> getCREATOR() {
        return CREATOR;
    }



    public static Creator<FeedBackQuestionData> CREATOR = new Creator<FeedBackQuestionData>() {
        @Override
        public FeedBackQuestionData createFromParcel(Parcel source) {
            return new FeedBackQuestionData(source);
        }

        @Override
        public FeedBackQuestionData[] newArray(int size) {
            return new FeedBackQuestionData[size];
        }
    };

    /**
     * Used by CREATOR, and expects the parcel to be positioned at data written by writeToParcel.
     */
    public FeedBackQuestionData(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Leaves all five fields null.
     */
    public FeedBackQuestionData(){

    }

    /**
     * Argument order matches the parser in VolleyGetFeedBack: id, question text, then the
     * mandatory, selection and rating flags.
     */
    public FeedBackQuestionData(String questionid,String question,String ismandatory,String isselection,String israting){
        this.questionID = questionid;
        this.question = question;
        this.isMandatory = ismandatory;
        this.isSelection = isselection;
        this.isRating = israting;
    }

    /**
     * No file descriptors are written, so this returns 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order must match writeToParcel exactly; because all five fields are strings, swapping
     * two reads silently swaps those fields without any error.
     */
    public void readFromParcel(Parcel in){
        this.questionID = in.readString();
        this.question = in.readString();
        this.isMandatory = in.readString();
        this.isSelection = in.readString();
        this.isRating = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.questionID);
        dest.writeString(this.question);
        dest.writeString(this.isMandatory);
        dest.writeString(this.isSelection);
        dest.writeString(this.isRating);
    }
}
