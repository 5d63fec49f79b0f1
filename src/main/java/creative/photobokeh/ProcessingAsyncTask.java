/*
 * Runs one ImageProcessing filter over a stored bitmap off the main thread and hands the result
 * back through a listener. The caller passes the bitmap and listener to the constructor, then
 * starts the task with an integer filter code. doInBackground maps that code to a filter call with
 * fixed parameters. onPostExecute, which AsyncTask runs on the main thread, then passes the
 * returned bitmap to onFinish.
 */
package creative.photobokeh;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;

public class ProcessingAsyncTask extends AsyncTask<Integer, Void, Bitmap> {
    Context _context;
    Bitmap _bitmap;
    ProcessingListener _listener;
    private final String TAG="ProcessingAsyncTask";
    /**
     * Callback for the finished bitmap, which is null when the code matched no filter.
     */
    public interface ProcessingListener{
        public void onFinish(Bitmap b);
    }
    public ProcessingAsyncTask(Context context, Bitmap b, ProcessingListener listener) {
        _context = context;
        _bitmap= b;
        _listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Bitmap doInBackground(Integer... params) {
        // Only the first argument is read, and calling execute with no arguments throws
        // ArrayIndexOutOfBoundsException here.
        int procesado = params[0];
        Bitmap outPutBitmap = null;
        // Codes 0 to 26 select filters except 11, which has no case. Code 11 and any code outside
        // that range leave outPutBitmap null.
        switch (procesado) {
            case 0:
                outPutBitmap=ImageProcessing.applyNormalImage(_bitmap);
                break;
            case 1:
                outPutBitmap=ImageProcessing.applyBlackFilter(_bitmap);
                break;
            case 2:
                outPutBitmap=ImageProcessing.applyBrightness(_bitmap, 80);
                break;
            case 3:
                // Codes 3 and 4 call the same filter, with 32 and 64 as its second argument.
                outPutBitmap=ImageProcessing.applyColorDepth(_bitmap, 32);
                break;
            case 4:
                outPutBitmap=ImageProcessing.applyColorDepth(_bitmap, 64);
                break;
            case 5:
                outPutBitmap=ImageProcessing.applyFleaEffect(_bitmap);
                break;
            case 6:
                outPutBitmap=ImageProcessing.applyGamma(_bitmap, 1.8, 1.8, 1.8);
                break;
            case 7:
                outPutBitmap=ImageProcessing.applyGaussianBlur(_bitmap);
                break;
            case 8:
                outPutBitmap=ImageProcessing.applyHueFilter(_bitmap, 2);
                break;
            case 9:
                outPutBitmap=ImageProcessing.applyShadingFilter(_bitmap, Color.YELLOW);
                break;
            case 10:
                outPutBitmap=ImageProcessing.applySmooth(_bitmap,100.0);
                break;
            case 12:
                outPutBitmap=ImageProcessing.applyContrast(_bitmap, 70.0);
                break;
            case 13:
                outPutBitmap = ImageProcessing.applyGreyscale(_bitmap);
                break;
            case 14:
                // Codes 14 to 16 share one sepia call and the value 10, and differ only in the
                // three factors after it.
                outPutBitmap=ImageProcessing.applySepiaToningEffect(_bitmap, 10, 1.5,.6,0.12);
                break;
            case 15:
                outPutBitmap=ImageProcessing.applySepiaToningEffect(_bitmap, 10, 0.88,2.45,1.43);
                break;
            case 16:
                outPutBitmap=ImageProcessing.applySepiaToningEffect(_bitmap, 10, 1.2,0.87,2.1);
                break;
            case 17:
                // Codes 17, 20 and 26 call applyBoost with integer arguments of 1, 3 and 2 and
                // strengths of 40, 67 and 30.
                outPutBitmap=ImageProcessing.applyBoost(_bitmap, 1, 40.0f);
                break;
            case 18:
                // Codes 18, 19 and 21 pass 255.0 as the first, second or third value in turn and
                // 0.0 for the other two.
                outPutBitmap=ImageProcessing.applyColorFilter(_bitmap, 255.0, 0.0, 0.0);
                break;
            case 19:
                outPutBitmap=ImageProcessing.applyColorFilter(_bitmap, 0.0, 255.0, 0.0);
                break;
            case 20:
                outPutBitmap=ImageProcessing.applyBoost(_bitmap, 3, 67.0f);
                break;
            case 21:
                outPutBitmap=ImageProcessing.applyColorFilter(_bitmap, 0.0, 0.0, 255.0);
                break;
            case 22:
                outPutBitmap=ImageProcessing.applyInvert(_bitmap);
                break;
            case 23:
                outPutBitmap=ImageProcessing.applyShadingFilter(_bitmap, Color.CYAN);
                break;
            case 24:
                outPutBitmap=ImageProcessing.applyTintImage(_bitmap, 100);
                break;
            case 25:
                outPutBitmap=ImageProcessing.applyShadingFilter(_bitmap, Color.GREEN);
                break;
            case 26:
                outPutBitmap=ImageProcessing.applyBoost(_bitmap, 2, 30.0f);
                break;
            default:
                break;
        }
        return outPutBitmap;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        // Runs after doInBackground on the main thread, so the listener may touch views. A null
        // listener throws here.
        _listener.onFinish(result);
    }
}
