/*
 * Screen that shows a user's billing and time details as rows of labels and values. onCreate binds
 * the views, disables the return button and calls requestTimeData, which hands a query for the
 * current login name to UserTimeDataTask. parseTimeXml turns an XML reply into a list of maps with
 * "key", "value" and "color" entries. renderTimeData turns that list into rows, and findFeeType
 * searches it for the fee type. showUserTypeMessage sets the notice text, and openQueryFailed or
 * openLoggedIn move on to another screen.
 */
package com.solnezo.demo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class UserTimeDataUI extends Activity  {
	
	/**
	 * Writes trace messages during onCreate.
	 */
	StorageHelper logger = new StorageHelper();
	/**
	 * Parent layout that receives one row per time entry.
	 */
	private LinearLayout timeContainer;
	/**
	 * Set to this activity in onCreate and used to build the row views, so rendering has to come
	 * after onCreate.
	 */
	private Context context;
	TextView message;
	Button returnButton ;
	

    /**
     * Replaces this screen with the query-failure screen. finish ends this activity, so pressing
     * back does not return here.
     */
    final void openQueryFailed() {
        Intent intent = new Intent(UserTimeDataUI.this, QryTimeDataFailedUI.class);
        startActivity(intent);
        finish();
    }

	/**
	 * Replaces this screen with the logged-in screen, ending this one in the same way.
	 */
	final void openLoggedIn(){
        Intent intent = new Intent(UserTimeDataUI.this, LoginedActivity.class);
		startActivity(intent);
  	    finish();
	}
	
    void showUserTypeMessage(String usertype)
    {
         // A user type that contains the marker substring gets the first notice, and every other
         // value gets the second. Both notices are prefixed with eight spaces as an indent.
         if(usertype.indexOf("计时长") >=0)
         {
        	 message.setText("        " + "亲，您是包300小时用户，可允许3个终端同时登录，时长超出部分1元/小时。");
         }
         else
        	 message.setText("        " + "亲，您是包月用户，同一时间仅允许1个终端登录。");
    }
    /**
     * Each map becomes one horizontal row of two halves. The left half holds the key with a
     * trailing full-width colon, right-aligned; the right half holds the value, coloured by the
     * map's color string.
     */
    void renderTimeData(ArrayList<HashMap<String, String>> timeList)
    {
            // A null list, which parseTimeXml returns on failure, renders nothing.
            if(timeList!=null){
                for (int i = 0; i < timeList.size(); i++) {
                	    LinearLayout childLayout = new LinearLayout(context);
                	    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                  		  LinearLayout.LayoutParams.MATCH_PARENT,
                  		  LinearLayout.LayoutParams.WRAP_CONTENT);
                	    childLayout.setLayoutParams(lp);    
                	    // The margin is set after the params are attached, and it still applies
                	    // because the row keeps this same params object.
                	    lp.topMargin=5;
                    	timeContainer.addView(childLayout);
                      
                        LinearLayout keyLayout = new LinearLayout(context);
                        LinearLayout.LayoutParams key_lp = new LinearLayout.LayoutParams(
                      		  LinearLayout.LayoutParams.MATCH_PARENT,
                      		  LinearLayout.LayoutParams.WRAP_CONTENT);
                        keyLayout.setLayoutParams(key_lp);
                        keyLayout.setGravity(Gravity.RIGHT);
                        // Both halves get weight 1, so they share the row width equally.
                        key_lp.weight = 1;
                        childLayout.addView(keyLayout);
                
                        TextView key = new TextView(context);
                        LinearLayout.LayoutParams k_lp = new LinearLayout.LayoutParams(
                      		  LinearLayout.LayoutParams.WRAP_CONTENT,
                      		  LinearLayout.LayoutParams.WRAP_CONTENT);
                        key.setLayoutParams(k_lp);
                        key.setTextColor(Color.BLACK);
                        key.setText(timeList.get(i).get("key")+"：");
                        keyLayout.addView(key);
                        
                        LinearLayout valueLayout = new LinearLayout(context);
                        LinearLayout.LayoutParams v_lp = new LinearLayout.LayoutParams(
                      		  LinearLayout.LayoutParams.MATCH_PARENT,
                      		  LinearLayout.LayoutParams.WRAP_CONTENT);
                        valueLayout.setLayoutParams(v_lp);
                        v_lp.weight = 1;
                        childLayout.addView(valueLayout);
                
                        TextView keyValue = new TextView(context);
                        LinearLayout.LayoutParams kv_lp = new LinearLayout.LayoutParams(
                      		  LinearLayout.LayoutParams.WRAP_CONTENT,
                      		  LinearLayout.LayoutParams.WRAP_CONTENT);
                        keyValue.setLayoutParams(kv_lp);
                        keyValue.setText(timeList.get(i).get("value"));
                        // parseTimeXml stores a color alongside each value: either the default
                        // opaque black or one built from the element's color attribute.
                        keyValue.setTextColor(Color.parseColor(timeList.get(i).get("color")));
                        valueLayout.addView(keyValue);
                }
            }
    }

    /**
     * Returns the value of the first entry whose key contains the fee-type marker substring.
     * Entries without a key are skipped, and a null list or no match yields "".
     */
    String findFeeType(ArrayList<HashMap<String, String>> timeList)
    {
        if (timeList != null) {
            for (int i = 0; i < timeList.size(); i++) {
                String type = timeList.get(i).get("key");
                if(type!=null && type.indexOf("资费类型") >=0) {
                	return timeList.get(i).get("value");
                }
            }       
        }
		 return "";
    }
    
    /**
     * Reads the root element's child nodes in pairs. An even index starts a new map with the
     * node's text as "key", and the next odd index adds "value" plus the default color
     * "#FF000000". The map is added to the list when it is created, and the later value still
     * lands in it because the list holds the same map.
     */
    ArrayList<HashMap<String, String>> parseTimeXml(String responseXml){
        Node dialer_auth=null;
        ArrayList<HashMap<String, String>> dialertimelist=new ArrayList<HashMap<String, String>>();
        HashMap<String, String> dialertimeMap=null;
        //得到DOM解析器的工厂实例
        DocumentBuilderFactory dbf=DocumentBuilderFactory.newInstance();
        DocumentBuilder db=null;
        Document doc=null;
        try{
                db=dbf.newDocumentBuilder();
                doc=db.parse(new InputSource(new StringReader(responseXml)));
                Element el=doc.getDocumentElement();
                NodeList dialer_auth_list= el.getChildNodes();
                if(dialer_auth_list!=null){
                    for (int i = 0; i < dialer_auth_list.getLength(); i++) {
                          if(i%2==0){
                              dialertimeMap=new HashMap<String, String>();
                          }
                          dialer_auth=dialer_auth_list.item(i);      
                          if(i%2==0)
                          {
                             dialertimeMap.put("key", dialer_auth.getTextContent());
                          }
                          else
                          {
                              dialertimeMap.put("value", dialer_auth.getTextContent());
                              dialertimeMap.put("color", "#FF000000");
                          }
                          // A color attribute whose text ends in "(r,g,b)", such as
                          // "rgb(255,0,16)", is rebuilt as "#FF" plus two hex digits per
                          // component, giving "#FFff0010". On a value node this replaces the
                          // default color; a color on a key node is overwritten when the value
                          // node sets the default.
                          NamedNodeMap timeattr=dialer_auth.getAttributes();
                          //逐一列出attribute
                          for(int j=0;j<timeattr.getLength();j++)
                          {
                               Node attr=timeattr.item(j);
                               if(attr.getNodeName().equals("color"))
                               {
                                   String color="#FF";
                                   String colorStr=attr.getNodeValue();
                                   String[] tempColorStr = colorStr.substring(colorStr.lastIndexOf("(")+1, colorStr.lastIndexOf(")")).split(",");
                                   String temp = Integer.toHexString(Integer.parseInt(tempColorStr[0]));
                                   if(temp.length() == 1)
                                	   temp = "0"+temp;
                                   color = color + temp;
                                   temp = Integer.toHexString(Integer.parseInt(tempColorStr[1]));
                                   if(temp.length() == 1)
                                	   temp = "0"+temp;
                                   color = color + temp;
                                   temp = Integer.toHexString(Integer.parseInt(tempColorStr[2]));
                                   if(temp.length() == 1)
                                	   temp = "0"+temp;
                                   color = color + temp;
                                   dialertimeMap.put("color", color);
                               }
                          }
                          if(i%2==0){  
                              dialertimelist.add(dialertimeMap);
                          }
                    }
                    return dialertimelist;
                }else{
                      return null;
                }
          }catch(Exception e){
                  e.printStackTrace();
          }
          
          // Reached when parsing or color conversion threw, so callers get null rather than a
          // partial list.
          return null;
     
    }
    
    /* 获取计费数据 */
    private void requestTimeData()
    {
         // Passes UserTimeDataTask a query URL that carries the login name from AppSession, along
         // with this activity.
         UserTimeDataTask timeDataTask=new UserTimeDataTask(this);
    	 timeDataTask.execute("http://update.dialer.example:12000/DailerManageInterface/dialerpage?devicetype=2"+"&loginname="+AppSession.instance.getLoginName(),null,"post");
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 // Logging happens before super.onCreate. The views are looked up only after
		 // setContentView, which they depend on.
		 logger.log("UserOnline Oncreate");
		 super.onCreate(savedInstanceState);
         setContentView(R.layout.user_timedata); 
         context = this;
         returnButton=(Button) findViewById(R.id.btn_return_online);
         logger.log("UserOnline findViewById(R.id.queryTimeView1);");
         timeContainer =(LinearLayout) findViewById(R.id.queryTimeView1);
         message=(TextView)findViewById(R.id.inf_message);
         logger.log("trace  judge user_type");
         
         logger.log("setOnlineTimeData"); 
         returnButton.setOnClickListener(new UserTimeClickListener(this));
         // The return button is wired but left disabled when the data request is sent.
         returnButton.setEnabled(false);
         // 获取计费数据
         requestTimeData();       
	}


}
