/*
 * Fragment that only inflates the other_four layout without a parent and returns it as its view;
 * it holds no data and has no behavior beyond that inflation.
 */
package Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.utx.R;

public class Otherforefragment extends Fragment {

    private View prent;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        prent = LayoutInflater.from(getActivity()).inflate(R.layout.other_four, null);
        return prent;
    }
}
