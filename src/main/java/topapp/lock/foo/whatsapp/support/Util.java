/*
 * Process-wide static fields that let screens share the current selection, chat state, counters
 * and bitmaps without passing them in intents. The values live only as long as the app process,
 * and any class can read or overwrite them.
 */
package topapp.lock.foo.whatsapp.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.util.ArrayList;

public class Util {
	public static  Context contexmain; 
	public static int  position1=0;
	/**
	 * Set by Tab2 from the tapped or long-pressed row's id and read by its delete button.
	 */
	public static int  id=0;
	public static int  act_type=0;
	public static  String lcht;
    public static int  chat_id =0;	
	public static  String type ="0" ; 
	public static int  countera=0,counterb=0;
	public static int  tempOnline =0;
	public static int  tempTyping =0;
	public static int  Update_Online =0;
	public static int  Update_Typing =0;
	public static  String name;
	public static  String utype ="0" ;
	public static  String senderType ;
	public static  String uri;
	public static Bitmap image,imgTmpUpdate,ChatImage,bit_bg,bit_img;
	public static Uri imgurl;
	public static ArrayList<String> locked_list1;
	public static ArrayList<Integer> arrlistItem=new ArrayList<Integer>();
	public static ArrayList<Integer> arrlistItemchat=new ArrayList<Integer>();
	public static ArrayList<ChatListItem>chatListnew=new ArrayList<ChatListItem>();
	
}
