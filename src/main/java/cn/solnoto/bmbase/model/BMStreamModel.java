/*
 * Holds one video stream's description and lets it cross Android component boundaries as a
 * Parcelable. The description covers status, poster, type, sequence, MP4, HLS and RTMP addresses,
 * key, label, hub, video id and a list of segments. Values are filled through setters and read
 * back through getters. writeToParcel and the Parcel constructor must agree field for field, since
 * a Parcel carries no names, only a sequence of values. The CREATOR field is what the framework
 * calls to rebuild instances, and it hands the parcel to that constructor.
 */
package cn.solnoto.bmbase.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BMStreamModel implements Parcelable {

    private int streamStatus;
    private String streamUrlMp4;
    private String poster;
    private String streamType;
    private int seq;
    private String streamUrlHls;
    private String streamKey;
    private String streamUrlRtmp;
    private String streamLabel;
    /**
     * Selection flag exposed through isChoose() and setChoose() rather than a getter named after
     * the field; it travels through the parcel as a single byte.
     */
    private boolean isChoose;

    /**
     * editable, defaultStream and defaultAudioVolume are plain ints whose ranges this class never
     * checks; whatever the setters receive is parceled unchanged.
     */
    private int editable;
    private int defaultStream;
    private int defaultAudioVolume;
    private String streamHub;

    private String videoId;
    /**
     * Segments are parceled as a typed list using BMSegmentsModel's own writer, so that class must
     * stay Parcelable with a matching CREATOR for the round trip to work.
     */
    private List<BMSegmentsModel> segments;

    public BMStreamModel() {
    }

    public int getDefaultAudioVolume() {
        return defaultAudioVolume;
    }

    public int getDefaultStream() {
        return defaultStream;
    }

    public int getEditable() {
        return editable;
    }

    public String getPoster() {
        return poster;
    }

    public List<BMSegmentsModel> getSegments() {
        return segments;
    }

    public int getSeq() {
        return seq;
    }

    public String getStreamHub() {
        return streamHub;
    }

    public String getStreamKey() {
        return streamKey;
    }

    public String getStreamLabel() {
        return streamLabel;
    }

    public int getStreamStatus() {
        return streamStatus;
    }

    public String getStreamType() {
        return streamType;
    }

    public String getStreamUrlHls() {
        return streamUrlHls;
    }

    public String getStreamUrlMp4() {
        return streamUrlMp4;
    }

    public String getStreamUrlRtmp() {
        return streamUrlRtmp;
    }

    public String getVideoId() {
        return videoId;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public void setDefaultAudioVolume(int defaultAudioVolume) {
        this.defaultAudioVolume = defaultAudioVolume;
    }

    public void setDefaultStream(int defaultStream) {
        this.defaultStream = defaultStream;
    }

    public void setEditable(int editable) {
        this.editable = editable;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public void setSegments(List<BMSegmentsModel> segments) {
        this.segments = segments;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setStreamHub(String streamHub) {
        this.streamHub = streamHub;
    }

    public void setStreamKey(String streamKey) {
        this.streamKey = streamKey;
    }

    public void setStreamLabel(String streamLabel) {
        this.streamLabel = streamLabel;
    }

    public void setStreamStatus(int streamStatus) {
        this.streamStatus = streamStatus;
    }

    public void setStreamType(String streamType) {
        this.streamType = streamType;
    }

    public void setStreamUrlHls(String streamUrlHls) {
        this.streamUrlHls = streamUrlHls;
    }

    public void setStreamUrlMp4(String streamUrlMp4) {
        this.streamUrlMp4 = streamUrlMp4;
    }

    public void setStreamUrlRtmp(String streamUrlRtmp) {
        this.streamUrlRtmp = streamUrlRtmp;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /**
     * No file descriptors are held by this object, so the contents flag is 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the wire format: every write here has a matching read at the same
        // position in the Parcel constructor, and adding or moving a field on only one side shifts
        // every later value.
        dest.writeInt(this.streamStatus);
        dest.writeString(this.streamUrlMp4);
        dest.writeString(this.poster);
        dest.writeString(this.streamType);
        dest.writeInt(this.seq);
        dest.writeString(this.streamUrlHls);
        dest.writeString(this.streamKey);
        dest.writeString(this.streamUrlRtmp);
        dest.writeString(this.streamLabel);
        // The boolean goes out as a byte, 1 for true and 0 for false; the reader treats any
        // nonzero byte as true.
        dest.writeByte(this.isChoose ? (byte) 1 : (byte) 0);
        dest.writeInt(this.editable);
        dest.writeInt(this.defaultStream);
        dest.writeInt(this.defaultAudioVolume);
        dest.writeString(this.streamHub);
        dest.writeString(this.videoId);
        // writeTypedList writes a marker for a null list that createTypedArrayList turns back into
        // null, so a missing segment list round-trips as null rather than as an empty list.
        dest.writeTypedList(this.segments);
    }

    /**
     * Rebuilds an instance by reading values in exactly the order writeToParcel wrote them; it is
     * reached through CREATOR.createFromParcel.
     */
    public BMStreamModel(Parcel in) {
        this.streamStatus = in.readInt();
        this.streamUrlMp4 = in.readString();
        this.poster = in.readString();
        this.streamType = in.readString();
        this.seq = in.readInt();
        this.streamUrlHls = in.readString();
        this.streamKey = in.readString();
        this.streamUrlRtmp = in.readString();
        this.streamLabel = in.readString();
        this.isChoose = in.readByte() != 0;
        this.editable = in.readInt();
        this.defaultStream = in.readInt();
        this.defaultAudioVolume = in.readInt();
        this.streamHub = in.readString();
        this.videoId = in.readString();
        // The segment list comes back as a new list built with BMSegmentsModel.CREATOR, not the
        // list instance the sender held.
        this.segments = in.createTypedArrayList(BMSegmentsModel.CREATOR);
    }

    /**
     * Required by Parcelable: the framework looks up this static field to unparcel single objects
     * and to allocate arrays of them.
     */
    public static final Parcelable.Creator<BMStreamModel> CREATOR = new Parcelable.Creator<BMStreamModel>() {
        @Override
        public BMStreamModel createFromParcel(Parcel source) {
            return new BMStreamModel(source);
        }

        @Override
        public BMStreamModel[] newArray(int size) {
            return new BMStreamModel[size];
        }
    };
}
