package com.zendanor.client.android.bookstore.disklru;

import com.zendanor.client.android.bsa.database.model.DownloadedBook;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Opens a downloaded zero-code PDF. Such a book comes encrypted with AES/CBC under the key and IV
 * saved with its download URL; the file at filePath is replaced by its plain content. A failure is
 * printed and leaves the file as it was.
 */
class WebContentLoader {

    static void load(String filePath, String key, String iv, DownloadedBook book) {
        try {
            InputStream in = new FileInputStream(filePath);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            in.close();
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"),
                    new IvParameterSpec(iv.getBytes()));
            byte[] plain = cipher.doFinal(bytes.toByteArray());
            File temp = new File(filePath + ".tmp");
            try (FileOutputStream out = new FileOutputStream(temp)) {
                out.write(plain);
                out.getFD().sync();
            } catch (Exception e) {
                temp.delete();
                throw e;
            }
            if (!temp.renameTo(new File(filePath))) {
                temp.delete();
                throw new IOException("Could not replace " + filePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Could not open the zero-code book " + book.getBookId());
        }
    }
}
