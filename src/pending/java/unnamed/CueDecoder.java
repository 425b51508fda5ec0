/*
 * Rebuilds a timed list of text cues from bytes that hold a parcelled Bundle.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;

import androidx.media3.common.text.Cue;
import androidx.media3.common.util.UnstableApi;

import java.util.ArrayList;

/**
 * Decodes cues that were marshalled into a {@link Bundle}.
 */
@UnstableApi
public final class CueDecoder {

  public CueBundle decode(long presentationTimeUs, byte[] payload, int offset, int length) {
    Parcel parcel = Parcel.obtain();
    parcel.unmarshall(payload, offset, length);
    // unmarshall leaves the read position at the end of the data, so it must be reset to 0 or
    // readBundle finds nothing.
    parcel.setDataPosition(0);
    Bundle bundle = parcel.readBundle(Bundle.class.getClassLoader());
    parcel.recycle();
    // The key "c" must hold a list; if it is absent, checkNotNull throws. The long under "d" reads
    // as 0 when it is missing.
    ArrayList<Bundle> cueBundles = Checks.checkNotNull(bundle.getParcelableArrayList("c"));

    return new CueBundle(
            ListMapper.map(Cue::fromBundle, cueBundles),
            presentationTimeUs,
            bundle.getLong("d"));
  }
}
