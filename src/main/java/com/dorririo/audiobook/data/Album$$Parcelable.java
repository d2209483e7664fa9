/*
 * Flattens an Album, including its map of Songs, into an Android Parcel and rebuilds it on the
 * other side. write and read are mirror images. Both walk the fields in the same fixed order and
 * share an IdentityCollection, so an instance already seen in one pass is sent as just its integer
 * id and restored as the same object. The CREATOR and writeToParcel entry points each start a
 * fresh IdentityCollection. Nested calls pass theirs down to Song$$Parcelable.
 */
package com.dorririo.audiobook.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

import org.parceler.IdentityCollection;
import org.parceler.MapsUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Album$$Parcelable
    implements Parcelable, ParcelWrapper<Album>
{


    @SuppressWarnings("UnusedDeclaration")
    public final static Creator<Album$$Parcelable> CREATOR = new Creator<Album$$Parcelable>() {


        @Override
        public Album$$Parcelable createFromParcel(Parcel parcel) {
            // Each top-level read starts a fresh IdentityCollection, so ids only have meaning
            // within one parcel.
            return new Album$$Parcelable(Album$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public Album$$Parcelable[] newArray(int size) {
            return new Album$$Parcelable[size] ;
        }

    }
    ;

    private Album album;

    public Album$$Parcelable(Album album) {
        this.album = album;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(album, parcel, flags, new IdentityCollection());
    }

    /**
     * After the id, the fields are coverImgUrl, duration, size, songs, title and key. Each boxed
     * number is preceded by a flag int: -1 for null, or 1 followed by the value. songs is preceded
     * by its entry count, or -1 for null. For example, duration null, size 5 and two songs write
     * -1, then 1 and 5L, then 2 followed by two key/Song pairs. Any change here must be made
     * identically in read.
     */
    public static void write(Album album, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap .getKey(album);
        // An instance already written in this pass is sent as its id alone, with no fields, so a
        // repeated reference does not recurse.
        if (identity != -1) {
            parcel .writeInt(identity);
        } else {
            // put assigns a fresh id and records the instance before its fields are written, so
            // any later reference to the same object in this pass finds it.
            parcel .writeInt(identityMap .put(album));
            parcel .writeString(album .coverImgUrl);
            if (album .duration == null) {
                parcel .writeInt(-1);
            } else {
                parcel .writeInt(1);
                parcel .writeDouble(album .duration);
            }
            if (album .size == null) {
                parcel .writeInt(-1);
            } else {
                parcel .writeInt(1);
                parcel .writeLong(album .size);
            }
            if (album .songs == null) {
                parcel .writeInt(-1);
            } else {
                parcel .writeInt(album .songs.size());
                for (Map.Entry<String, Song> entry : album .songs.entrySet()) {
                    parcel .writeString(entry .getKey());
                    Song$$Parcelable.write(entry .getValue(), parcel, flags, identityMap);
                }
            }
            parcel .writeString(album .title);
            parcel .writeString(album .key);
        }
    }

    public static Album read(Parcel parcel, IdentityCollection identityMap) {
        Map<String, Song> songs = null;
        int identity = parcel .readInt();
        // A known id is either finished, in which case the shared instance is returned, or still
        // reserved because its object is mid-construction. The reserved case cannot be resolved
        // and stops with an exception.
        if (identityMap .containsKey(identity)) {
            if (identityMap .isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Album) identityMap .get(identity);
        } else {
            // The empty Album is registered before any field or Song is read. The final put
            // records it again under the id read from the parcel.
            int reservedIdentity = identityMap .reserve();
            Album album = new Album();
            identityMap .put(reservedIdentity, album);
            album .coverImgUrl = parcel .readString();
            // Reads the flag int first; a negative flag means null and no value follows, matching
            // write.
            album .duration = (parcel .readInt()<0)?null:parcel .readDouble();
            album .size = (parcel .readInt()<0)?null:parcel .readLong();
            int songCount = parcel .readInt();
            if (songCount < 0) {
                songs = null;
            } else {
                // MapsUtil sizes the map from the count so it need not grow while the entries are
                // put.
                songs = new HashMap<String, Song>(MapsUtil .initialHashMapCapacity(songCount));
                for (int i = 0; i < songCount; i++) {
                    String key = parcel .readString();
                    Song song = Song$$Parcelable.read(parcel, identityMap);
                    songs .put(key, song);
                }
            }
            album .songs = songs;
            album .title = parcel .readString();
            album .key = parcel .readString();
            identityMap .put(identity, album);
            return album;
        }
    }

    @Override
    public Album getParcel() {
        return album;
    }

}
