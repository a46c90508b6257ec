/*
 * Shows a list of high scores fetched from a service, with one row per score entry. Building the
 * list builds a ScoreAdapter, which checks for a network and then starts a ScoreFetcher thread
 * with a Handler. The Handler receives the parsed XML Document, or null on failure, and turns it
 * into ScoreEntry records or a single error entry before asking the list to redraw. Each visible
 * position is drawn as a new HighscoreRow. Rows read the outer scoreLabel when they are built, so
 * the label must be set before rows are drawn.
 */
package com.obbevel.common.highscores;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obbevel.common.AppResources.LayoutIds;
import com.obbevel.common.AppResources.StringIds;
import com.obbevel.common.AppResources.ViewIds;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class HighscoreList  extends ListView {

	/**
	 * Text placed before a row's description on a second line; when null, rows show no second
	 * line.
	 */
	String scoreLabel = null;
	public HighscoreList(Context context, String locale, String levelKey, String gameId, String scoreLabel) {
		
		super(context);
		// The adapter starts fetching as soon as it is built, so scores begin loading while the
		// list is being constructed.
		this.setAdapter(new ScoreAdapter(context, locale, levelKey, gameId));
		this.scoreLabel = scoreLabel;
 
	}

 	/**
 	 * Holds one row's strings as read from the reply; entries with an empty position are message
 	 * rows such as errors or the no-records notice.
 	 */
 	private class ScoreEntry
 	{
 		private String recordValue;
 		private String username;
 		private String position; 
 		private String description;
 		/**
 		 * True marks the row to be drawn in bold blue; it defaults to false for message rows.
 		 */
 		private boolean selected = false;
 		
 		public ScoreEntry (String position, String username, String recordValue, String description) {
 			this.position = position;
 			this.username = username;
 			this.recordValue = recordValue;
 			this.description = description;
 		}
 		public ScoreEntry (String position, String username, String recordValue, String description, boolean selected) {
 			this.position = position;
 			this.username = username;
 			this.recordValue = recordValue;
 			this.description = description;
 			this.selected = selected;
 		}
	 	public String getUsername() {
			return username; 
		} 		
		public String getPosition() {
			return position;
		}
		public String getRecordValue() {
			return recordValue;
		}
		public boolean isSelected() {
			return selected;
		}
		public String getDescription() {
 			return description;
 		}
	} 		
 	
 	/**
 	 * One list row inflated from the highscores layout, combining position, name and optional
 	 * label plus description into the name view.
 	 */
 	private class HighscoreRow extends LinearLayout {
 		public HighscoreRow(Context context, String position, String username, String recordValue, 
 				boolean showInBlue, String description) {
 			super(context);
 			
 			LayoutInflater inflater = (LayoutInflater)
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
 			
 			inflater.inflate(LayoutIds.highscores, this);
 			
 			TextView nameView = findViewById(ViewIds.name);
 			TextView recordView = findViewById(ViewIds.record);
 			String nameString = username;
 			// An empty position marks a message row, so the plain message is shown without a
 			// number; position "3" and username "Ann" give "3.  Ann".
 			if (!"".equals(position))
 				nameString =  position + ".  " + username;
 			
 			String descriptionString = description;
 			if (descriptionString != null) {
 				// drop a trailing "+" from the description
 				try {
 					descriptionString = descriptionString.trim();
 					// Only a "+" in the last place is dropped; "12+3" has its last "+" in the
 					// middle and stays as it is, while "123+" and "1+2+" lose their last "+".
 					if (descriptionString.length()>0 && descriptionString.lastIndexOf("+")==descriptionString.length()-1)
 						descriptionString = descriptionString.substring(0, descriptionString.length()-1);
 				} catch (Exception e){}
 			}
 			// The second line appears only for real score rows with both a label and a
 			// description, e.g. "3.  Ann" with label "Moves" and description "12+" becomes "3.
 			// Ann", then a new line with "Moves 12".
 			if (scoreLabel!=null && descriptionString!=null && !"".equals(position))
 				nameString += "\n" + scoreLabel + " " + descriptionString;
 			nameView.setText(nameString);
 			recordView.setText(recordValue);
 			
 			// Set for the entry flagged selected in the reply, so it stands out from the others.
 			if (showInBlue) {
 				nameView.setTextColor(Color.BLUE);
 				recordView.setTextColor(Color.BLUE);
 				nameView.setTypeface(null, Typeface.BOLD);
 				recordView.setTypeface(null, Typeface.BOLD);
 			}
 		}
 	}
 	
 	public class ScoreAdapter extends BaseAdapter {
 		/**
 		 * Filled on the thread that built the adapter, since the Handler there posts results back
 		 * to that thread; records are only added, never cleared.
 		 */
 		ArrayList<ScoreEntry> records = new ArrayList<ScoreEntry>();
 		
 		private Context context = null;
 		public ScoreAdapter(Context context, String locale, String levelKey, String gameId) {
 			this.context = context; 
 	
 			fetchScores(locale, levelKey, gameId);
 		}

 		/**
 		 * With no network, no request is sent and the error row is added at once; otherwise a
 		 * progress dialog stays up until the fetcher's reply arrives.
 		 */
 		private void fetchScores(String locale, String levelKey, String gameId) {
 			
 			ScoreRequest request = new ScoreRequest(gameId, locale, levelKey);
 			
 			if (isNetworkAvailable()) {
 				// The final true makes the dialog indeterminate, as the fetch reports no progress.
 				final ProgressDialog progressFetching = ProgressDialog.show(context, "", 
 						context.getResources().getString(StringIds.wait_for_service_reply), true);
				(new ScoreFetcher(new Handler()  {
		 				// A Handler built with no arguments uses the current thread's Looper, so
		 				// this runs on the thread that built the adapter.
		 				@Override
		 				public void handleMessage(Message msg){
		 					try{
		 						// Any exception from dismiss is swallowed so that the reply is
		 						// still parsed and shown.
		 						progressFetching.dismiss();
		 					} catch (Exception ignored) {}
		 					
		 					if (msg.obj != null)
		 						parseRecords( (Document)msg.obj );
		 					else showError();	
		 					// Tells the list to redraw in both the success and the error case.
		 					notifyDataSetChanged();
		 				}} , request)).start();
 			} else showError();
 		}
 		
 		
 	    public boolean isNetworkAvailable() {
 	        ConnectivityManager connectivityManager = (ConnectivityManager) 
 	              context.getSystemService(Context.CONNECTIVITY_SERVICE);
 	        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
 	        // True when there is an active network that is connected or still connecting; no
 	        // active network gives false.
 	        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
 	    } 		

 		private void showError() {
 			// A message row: empty position, the message as username, and a null description so no
 			// label line is drawn.
 			ScoreEntry se = new ScoreEntry("", context.getResources().getString(StringIds.could_not_retrieve_scores), "", null);
 			records.add(se);
 			
 		}
 		
 		private void parseRecords(Document doc) {
			// Finds record elements at any depth in the reply, in document order, which becomes
			// the list order.
			NodeList recordNodes = doc.getElementsByTagName("record");
			for (int i=0; i<recordNodes.getLength(); i++) {
				Node recordNode = recordNodes.item(i);
				if (recordNode instanceof Element) {
					Element recordElement = (Element)recordNode; 
					Element positionElement = (Element)recordElement.getElementsByTagName("position").item(0);
					String position = "";
					if (positionElement.getFirstChild() != null)
						position = positionElement.getFirstChild().getNodeValue();
					else position = "";
					Element usernameElement = (Element)recordElement.getElementsByTagName("username").item(0);
					String username = "";
					if (usernameElement != null && usernameElement.getFirstChild() != null)
						username = usernameElement.getFirstChild().getNodeValue();
					else username = "";
					// The selected attribute is read from the username element; a missing element
					// or attribute, or any value other than "true" (ignoring case), gives false.
					boolean selected = usernameElement != null && Boolean.parseBoolean(usernameElement.getAttribute("selected"));
					Element recordValueElement = (Element)recordElement.getElementsByTagName("recordvalue").item(0);
					String recordValue = "";
					if (recordValueElement.getFirstChild() != null)
						recordValue = recordValueElement.getFirstChild().getNodeValue();
					else recordValue = "";
					Element descriptionElement = (Element)recordElement.getElementsByTagName("description").item(0);
					String description = "";
					if (descriptionElement != null && descriptionElement.getFirstChild() != null)
						description = descriptionElement.getFirstChild().getNodeValue();
 					else description = null;
 					
 					ScoreEntry se = new ScoreEntry(position,  
 							username.trim(), recordValue, description, selected);
 					records.add(se);
				}
 			}
 			
 			// When the reply held no record elements, a single notice row is shown instead of an
 			// empty list.
 			if (records.size() == 0) {
 				ScoreEntry se = new ScoreEntry("",  
 						context.getResources().getString(StringIds.no_records_yet), "", null);
 				records.add(se);
 			}
 				
 		}

 		
 		@Override
 		public int getCount() {
 			return records.size();
 		}

 		@Override
 		public Object getItem(int position) {
 			return position;
 		}

 		@Override
 		public long getItemId(int position) {
 			return position; 
 		} 		
  		
 		@Override
 		public View getView(int position, View convertView, ViewGroup parent) {
 			// A new row is inflated for every call; convertView is not reused.
 			return new HighscoreRow(context, 
 					records.get(position).getPosition(), 
 					records.get(position).getUsername(), 
 					records.get(position).getRecordValue(), 
 					records.get(position).isSelected(),
 					records.get(position).getDescription());
 		}
 	} 	
 	
}
