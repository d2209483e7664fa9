package com.dorririo.audiobook.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcel form of Song. write() and read() must handle fields in the same order: album, duration,
 * title, url, key.
 */
public class Song$$Parcelable
    implements Parcelable, ParcelWrapper<Song>
{


    @SuppressWarnings("UnusedDeclaration")
    public final static Creator<Song$$Parcelable> CREATOR = new Creator<Song$$Parcelable>() {


        @Override
        public Song$$Parcelable createFromParcel(Parcel parcel) {
            return new Song$$Parcelable(Song$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public Song$$Parcelable[] newArray(int size) {
            return new Song$$Parcelable[size] ;
        }

    }
    ;

    private Song song;

    public Song$$Parcelable(Song song) {
        this.song = song;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(song, parcel, flags, new IdentityCollection());
    }

    public static void write(Song song, Parcel parcel, int flags, IdentityCollection identityMap) {
        // A song already in identityMap is written as its id only, so a song shared by a list and
        // an album comes back as one instance.
        int identity = identityMap .getKey(song);
        if (identity != -1) {
            parcel .writeInt(identity);
        } else {
            parcel .writeInt(identityMap .put(song));
            parcel .writeString(song .album);
            // A null duration is written as the marker -1 alone; 1 is followed by the value.
            if (song .duration == null) {
                parcel .writeInt(-1);
            } else {
                parcel .writeInt(1);
                parcel .writeDouble(song .duration);
            }
            parcel .writeString(song .title);
            parcel .writeString(song .url);
            parcel .writeString(song .key);
        }
    }

    public static Song read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel .readInt();
        // An id seen before returns the song already built. An id that was reserved but not yet
        // filled means a loop, and reading throws.
        if (identityMap .containsKey(identity)) {
            if (identityMap .isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Song) identityMap .get(identity);
        } else {
            // The song is registered before its fields are read, then again under the parcel's id
            // once complete.
            int reservedIdentity = identityMap .reserve();
            Song song = new Song();
            identityMap .put(reservedIdentity, song);
            song .album = parcel .readString();
            song .duration = (parcel .readInt()<0)?null:parcel .readDouble();
            song .title = parcel .readString();
            song .url = parcel .readString();
            song .key = parcel .readString();
            identityMap .put(identity, song);
            return song;
        }
    }

    @Override
    public Song getParcel() {
        return song;
    }

}
