/*
 * Test screen that stores an image in a content provider and reads it back. button1 compresses the
 * logo drawable to PNG bytes and inserts them, with fixed column values, through CONTENT_URI_1.
 * button2 queries that URI, turns the cursor into a list of ContentValues through SqlHelper, and
 * shows the image from the last entry in imageView1. onCreate sets both button labels in code
 * after wiring their click handlers.
 */
package com.obtavan.jyx.testobject;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obtavan.jyx.db.ContentProviderConstant;
import com.obtavan.jyx.db.SqlHelper;
import com.obtavan.jyx.view.DeleteViewOnclick;
import com.fightingemoje.jyx.www.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;

public class testdbActivity extends Activity implements DeleteViewOnclick,
                View.OnClickListener {
        private AbsoluteLayout ViewContent;

        private LinearLayout addViewContent;

        private ImageView Qimageview1;
        int tag = 0;
        /**
         * Shows a Bitmap carried in msg.obj when what is 1; any other code is ignored.
         */
        private Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                        switch (msg.what) {
                        case 1:
                                Bitmap bitmap = (Bitmap) msg.obj;
                                Qimageview1.setImageBitmap(bitmap);
                                break;
                        default:
                                break;
                        }
                }
        };

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.test);
                // imageView1 and button2 come from com.jyx.xlistlibrary.R, while button1 comes
                // from the app's R.
                Qimageview1 = (ImageView) findViewById(com.jyx.xlistlibrary.R.id.imageView1);
                findViewById(R.id.button1).setOnClickListener(this);
                findViewById(com.jyx.xlistlibrary.R.id.button2).setOnClickListener(this);
                ((Button)findViewById(R.id.button1)).setText("\u0434\ufffd\ufffd");
                ((Button)findViewById(com.jyx.xlistlibrary.R.id.button2)).setText("\ufffd\ufffd\u0221");
                
        }

        /**
         * Appends two x_logo images to addViewContent, which must already refer to a layout.
         */
        private void addview() {
                ImageView imageview1 = new ImageView(this);
                imageview1.setImageResource(R.drawable.x_logo);
                ImageView imageview = new ImageView(this);
                imageview.setImageResource(R.drawable.x_logo);
                addViewContent.addView(imageview1);
                addViewContent.addView(imageview);
        }

        /**
         * Measures with UNSPECIFIED specs so the view takes its preferred size, lays it out at the
         * origin and returns the view's own drawing cache bitmap.
         */
        public static Bitmap convertViewToBitmap(View view) {
                view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                view.buildDrawingCache();
                Bitmap bitmap = view.getDrawingCache();
                return bitmap;
        }

        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
                // Inflate the menu; this adds items to the action bar if it is present.
                getMenuInflater().inflate(R.menu.main, menu);
                return true;
        }

        /**
         * Removes the view reported by a DeleteViewOnclick caller from ViewContent.
         */
        @Override
        public void deleteviewonclick(View Sview) {
                ViewContent.removeView(Sview);
        }

        @Override
        public void onClick(View v) {
                switch (v.getId()) {
                case R.id.button1:
                        // drawableToBitamp casts this to BitmapDrawable, so R.drawable.logo must
                        // decode to a bitmap; any other drawable type throws ClassCastException.
                        Drawable drawbel = getResources().getDrawable(R.drawable.logo);
                        Bitmap bitmap = drawableToBitamp(drawbel);
                        
                        // The image bytes are kept in memory, and PNG is lossless, so the quality
                        // value 100 does not change the output.
                        ByteArrayOutputStream os = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);//位图压缩成字节输出流
                        
                        // Every value here is fixed, so each press inserts a row with id 1, type
                        // 2, image_id 3 and the same text; how a repeated id is handled is up to
                        // the provider.
                        ContentValues value = new ContentValues();
                        value.put("id", 1);
                        value.put("type", 2);
                        value.put("image_id", 3);
                        // The PNG bytes are stored as a blob under the image key, which button2
                        // reads back.
                        value.put("image", os.toByteArray());
                        value.put("Name","\ufffd\ufffd\u0773\ufffd");
                        value.put("option","\ufffd\ufffd\u0773\ufffd");
                        value.put("tags","\ufffd\u017c\ufffd");
                        value.put("real_Answer","true");
                        value.put("c_Name","\ufffd\u00fa\u00fa\ufffd");
                        getContentResolver().insert(
                                        ContentProviderConstant.UserContentProvider_1.CONTENT_URI_1,
                                        value);
                        break;
                case com.jyx.xlistlibrary.R.id.button2:
                        // Null projection, selection and arguments ask for all columns of all
                        // rows; the sort order is an empty string.
                        Cursor cursor = getContentResolver().query(
                                        ContentProviderConstant.UserContentProvider_1.CONTENT_URI_1, null,
                                        null, null, "");
                        List<ContentValues> PriseCusorr1data = SqlHelper.getinitstanc(this)
                                        .PriseCusorr1(cursor);
                        // Skips a null or empty result; with three rows, i is 2, so the third row
                        // in cursor order is shown.
                        if (PriseCusorr1data != null && PriseCusorr1data.size() != 0) {
                                int i = PriseCusorr1data.size() - 1;
                                ContentValues cvalue = PriseCusorr1data.get(i);
                                // Decodes the stored PNG bytes back into a drawable; the name img
                                // is only the source label passed to createFromStream.
                                ByteArrayInputStream stream=new ByteArrayInputStream(cvalue.getAsByteArray("image"));
                                Qimageview1.setImageDrawable(Drawable.createFromStream(stream, "img"));
                        }
                        break;
                default:
                        break;
                }
        }
        /**
         * Works only for a BitmapDrawable and returns its bitmap without copying it.
         */
        private Bitmap drawableToBitamp(Drawable drawable)  {     
            BitmapDrawable bd = (BitmapDrawable) drawable;      
            Bitmap bitmap = bd.getBitmap();  
            return bitmap;  
        }
        /**
         * Measures v at EXACTLY its current size, builds a new drawing cache and returns an
         * immutable bitmap made from it; width and height do not change the result.
         */
        private Bitmap convertViewToBitmap(View v, int width, int height) {
                // 清除绘图缓存
                v.destroyDrawingCache();
                v.setDrawingCacheEnabled(false);
                int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(v.getWidth(),
                                View.MeasureSpec.EXACTLY);
                int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(v.getHeight(),
                                View.MeasureSpec.EXACTLY);
                v.measure(widthMeasureSpec, heightMeasureSpec);
                v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
                // 生成绘图缓存
                v.buildDrawingCache();
                Bitmap bitmap = v.getDrawingCache();
                return Bitmap.createBitmap(bitmap);
        }
}
