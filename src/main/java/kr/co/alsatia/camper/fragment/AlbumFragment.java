/*
 * Shows albums in a grid. Creating the view starts a background task that fetches the album list
 * through the parser, and once it finishes the rows are bound to the grid through an adapter.
 * Tapping a cell opens the album viewer with that row's "mid", "pt" (sent as "table_id") and
 * "pbbsgrp" values. The task, the adapter and the click handler share albumData.
 */
package kr.co.alsatia.camper.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.actionbarsherlock.app.SherlockFragment;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.alsatia.camper.AlbumViewActivity;
import kr.co.alsatia.camper.R;
import kr.co.alsatia.camper.adapter.AlbumListAdapter;
import kr.co.alsatia.camper.parser.WooriAppParser;

@SuppressLint("ValidFragment")
public class AlbumFragment extends SherlockFragment {

    private GridView mGridList;
    Context mContext;

    private AlbumListAdapter adapter;
    private WooriAppParser parser;

    /**
     * Starts empty so it is not null before the background task replaces it.
     */
    private ArrayList<HashMap<String, String>> albumData = new ArrayList<HashMap<String, String>>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.tab_album, null);
        parser = new WooriAppParser(getActivity());
        // The grid is looked up after the task starts. onPostExecute runs on the main thread, so
        // it cannot run before this method returns and mGridList is set.
        new getAlbumList().execute("");
        mGridList = (GridView) layout.findViewById(R.id.gvp);

        mGridList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(getActivity(), AlbumViewActivity.class);
                // The position indexes albumData directly, so it relies on the adapter holding
                // this same list in the same order.
                intent.putExtra("mid", albumData.get(position).get("mid"));
                intent.putExtra("table_id", albumData.get(position).get("pt"));
                intent.putExtra("pbbsgrp", albumData.get(position).get("pbbsgrp"));
                startActivity(intent);

            }
        });

        return layout;
    }

    private class getAlbumList extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(String... data) {
            // Runs off the main thread and replaces the whole list rather than filling the
            // existing one.
            albumData = parser.albumList("");
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Log.d("MJ", "앨범data : ");
            // Any exception while logging or binding is caught and dropped, which leaves the grid
            // without rows.
            try {
                for (int i = 0; i < albumData.size(); i++) {
                    Log.d("MJ", "앨범data : " + albumData.get(i));
                }
                adapter = new AlbumListAdapter(getActivity(), R.layout.album_list_row, albumData);
                mGridList.setAdapter(adapter);
            } catch (Exception e) {

            }
        }
    }
}
