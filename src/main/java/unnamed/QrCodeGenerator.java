/*
 * Renders text as a square QR code bitmap with an optional centred logo. A Builder collects
 * colours, size and ZXing encoding hints; build encodes the content to a module matrix, paints
 * dark modules in the foreground colour and light ones white into an ARGB pixel array, then passes
 * the bitmap to overlayLogo. Encoding failures and drawing exceptions both end in a null result.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.annotation.DrawableRes;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public class QrCodeGenerator {

  public static class Builder {

    /**前景颜色*/
    int foregroundColor = 0xff000000;
    /**背景颜色*/
    int backgroundColor = 0xff000000;
    /**生成二维码的内容*/
    String content;
    /**尺寸*/
    int size;
    /**二维码的logo图片*/
    Bitmap logo;
    /**二维码的版本 1 到 40,默认6*/
    int version;
    /**容错等级*/
    ErrorCorrectionLevel errorLevel;
    private Hashtable<EncodeHintType, Object> hints;

    /**
     * Defaults are a 500 px image, error level H, UTF-8 and a one-module margin; version 6 is only
     * stored, and reaches the encoder once setVersion puts it in the hints.
     */
    private Builder() {
      version = 6;
      errorLevel = ErrorCorrectionLevel.H;
      size = 500;
      hints = new Hashtable<>();
      hints.put(EncodeHintType.ERROR_CORRECTION, errorLevel);
      hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
      hints.put(EncodeHintType.MARGIN, 1);
    }

    public static Builder create() {
      return new Builder();
    }

    public Builder setForegroundColor(int color) {
      foregroundColor = color;
      return this;
    }

    public Builder setSize(int size) {
      this.size = size;
      return this;
    }

    public Builder setVersion(int version) {
      this.version = version;
      hints.put(EncodeHintType.QR_VERSION, version);
      return this;
    }

    public Builder setContent(String content) {
      this.content = content;
      // The value is assigned before the check, so a null call leaves content null and then
      // throws.
      if (this.content == null) {
        throw new NullPointerException("QRCode content is null");
      }
      return this;
    }

    public Builder setBackgroundColor(int color) {
      this.backgroundColor = color;
      return this;
    }

    public Builder setLogo(Bitmap logo) {
      this.logo = logo;
      return this;
    }

    public Builder setLogoResource(Resources resources, @DrawableRes int id) {
      logo = BitmapFactory.decodeResource(resources, id);
      return this;
    }

    public Builder setErrorCorrectionLevel(ErrorCorrectionLevel level) {
      // Only the hints change; the errorLevel field keeps its previous value.
      hints.put(EncodeHintType.ERROR_CORRECTION, level);
      return this;
    }

    public Bitmap build() {
      Bitmap outBmp = null;
      try {
        QRCodeWriter writer = new QRCodeWriter();
        Bitmap mBmp;
        BitMatrix bm = writer.encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        // The buffer assumes a matrix of exactly size by size; pixel (x, y) lands at index size*y
        // + x, so row 2, column 5 of a 500 px code is index 1005.
        final int length = size * size;
        int[] pixels = new int[length];
        for (int y = 0; y < bm.getHeight(); y++) {
          for (int x = 0; x < bm.getWidth(); x++) {
            pixels[size * y + x] = bm.get(x, y) ? foregroundColor : Color.WHITE;
          }
        }
        mBmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        mBmp.setPixels(pixels, 0, size, 0, 0, size, size);
        outBmp = overlayLogo(mBmp, logo);
      } catch (WriterException e) {
        // On WriterException the trace is printed and null is returned.
        e.printStackTrace();
      }
      return outBmp;
    }

    public Bitmap overlayLogo(Bitmap qrCode, Bitmap logo) {

      if (qrCode == null) {
        return null;
      }
      if (logo == null) {
        return qrCode;
      }

      //获取图片的宽高
      int qrCodeWidth = qrCode.getWidth();
      int qrCodeHeight = qrCode.getHeight();
      int logoWidth = logo.getWidth();
      int logoHeight = logo.getHeight();

      if (qrCodeWidth == 0 || qrCodeHeight == 0) {
        return null;
      }
      if (logoWidth == 0 || logoHeight == 0) {
        return qrCode;
      }

      //logo大小为二维码整体大小的5分之一
      float inLogoScale = qrCodeWidth * 1.0f / 5 / logoWidth;
      Bitmap outBmp = Bitmap.createBitmap(qrCodeWidth, qrCodeHeight, Bitmap.Config.ARGB_8888);
      Bitmap result = null;
      try {
        Canvas canvas = new Canvas(outBmp);
        canvas.drawBitmap(qrCode, 0, 0, null);

        // Scaling about the centre keeps the logo centred: it is drawn at full size around the
        // midpoint, and the scale shrinks it toward that point.
        canvas.scale(inLogoScale, inLogoScale, qrCodeWidth / 2, qrCodeHeight / 2);
        canvas.drawBitmap(logo, (qrCodeWidth - logoWidth) / 2, (qrCodeHeight - logoHeight) / 2, null);

        canvas.save();
        canvas.restore();
        result = outBmp;
      } catch (Exception e) {
        e.getStackTrace();
      }
      return result;
    }
  }
}
