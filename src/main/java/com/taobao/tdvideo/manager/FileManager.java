/*
 * Static helpers for copying a stream or file to a path, creating and deleting directories, moving
 * files between directories, and reading or writing whole files as byte arrays. Read, write,
 * delete and move synchronize on one shared static lock, so those calls never interleave with each
 * other. copyFile, createDir and existFile take no lock. Failures come back as a false or null
 * result, except in write, which turns an out-of-space error into NotEnoughSpace.
 */
package com.taobao.tdvideo.manager;

import android.taobao.filecache.NotEnoughSpace;

import com.taobao.tdvideo.util.UtilLog;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.FileUtils;

public class FileManager
{

  /**
   * There is one monitor for the whole class, so locked operations are serialized across all
   * paths, not per file.
   */
  private static Object lock = new Object();

  /**
   * Copies the stream into newPath in 1 KB chunks, after creating any missing parent directories
   * and the file. An existing file is truncated, not appended to. The finally block also closes
   * the stream passed in. The result is true only once every byte has been written and flushed. A
   * null stream returns false without touching the disk.
   */
  public static boolean copyFile(InputStream is, String newPath)
  {
    boolean success = false;
    if (is != null)
    {
      File newFile = new File(newPath);
      OutputStream nos = null;
      BufferedOutputStream bos = null;
      int count = -1;
      try
      {
        if (newFile.exists() == false)
        {
          File dirFile = newFile.getParentFile();
          dirFile.mkdirs();
          newFile.createNewFile();
        }
        nos = new FileOutputStream(newFile);
        bos = new BufferedOutputStream(nos);
        byte[] b = new byte[1024];
        while ((count = is.read(b)) != -1)
        {
          bos.write(b, 0, count);
        }
        bos.flush();
        success = true;
      }
      catch (Exception e)
      {
        UtilLog.debugLog(FileManager.class, "moveFile error: " + e.getMessage());
      }
      finally
      {
        // a failed close skips the closes after it
        try
        {
          if (bos != null)
          {
            bos.close();
          }
          if (nos != null)
          {
            nos.close();
          }
          is.close();
        }
        catch (Exception e)
        {
        }
      }
    }
    return success;
  }

  /**
   * Delegates to the stream overload, which closes the stream. A missing source, or one that can't
   * be opened, gives false.
   */
  public static boolean copyFile(String currentPath, String newPath)
  {

    boolean success = false;

    File oldFile = new File(currentPath);

    if (oldFile.exists())
    {
      try
      {
        InputStream is = new FileInputStream(oldFile);
        success = copyFile(is, newPath);
      }
      catch (FileNotFoundException e)
      {
      }
    }
    return success;
  }

  /**
   * Returns true if anything already exists at the path, even a regular file. Otherwise it returns
   * what mkdirs reports.
   */
  public static boolean createDir(String dirStr)
  {

    boolean b = true;
    File file = new File(dirStr);

    if (!file.exists())
    {

      b = file.mkdirs();
    }

    return b;
  }

  /**
   * If dirPath can't be listed, listFiles returns null and the loop throws, giving false.
   * Individual deletes that fail are ignored and still give true.
   */
  public static boolean delDirFiles(String dirPath)
  {

    boolean b = false;

    synchronized (FileManager.lock)
    {

      try
      {
        File dirFile = new File(dirPath);
        File[] files = dirFile.listFiles();
        for (File file1 : files)
        {
          if (file1.isFile())        // 只删除文件，目录中的子目录将会保留
          {
            file1.delete();
          }
        }
        b = true;
      }
      catch (Exception e)
      {
        b = false;
      }

    }

    return b;
  }

  /**
   * Deletes a single file, or a directory and all its contents through Commons IO. It returns
   * false for a missing path, or when the recursive delete throws, which can leave the directory
   * partly emptied.
   */
  public static boolean delFileOrDir(String dirPath)
  {

    synchronized (FileManager.lock)
    {
      boolean b = false;

      File file = new File(dirPath);

      if (file.exists())
      {

        if (file.isFile())
        {

          b = file.delete();

        }
        else
        {

          try
          {
            FileUtils.deleteDirectory(file);
            b = true;
          }
          catch (IOException e)
          {
            e.printStackTrace();
          }

          // 删除里面的所有文件夹
        }
      }
      return b;
    }
  }

  public static boolean existFile(String strFile)
  {
    File sdFile = new File(strFile);
    return sdFile.exists();
  }

  /**
   * Moves the regular files of dir0 into dir1, creating dir1 if needed. Files ending in .js, .png
   * or .php and all subdirectories stay behind. An exception stops the loop and returns false, and
   * files moved before it stay moved.
   */
  public static boolean moveDirfilesToDir(File dir0, File dir1)
  {
    boolean success = true;
    synchronized (FileManager.lock)
    {
      try
      {
        File[] files = dir0.listFiles();
        for (File file0 : files)
        {
          if (file0.isFile())
          {
            String fileName = file0.getName();
            if (fileName.endsWith(".js") || fileName.endsWith(".png") || fileName.endsWith(".php"))
            {
            }
            else
            {
              FileUtils.moveFileToDirectory(file0, dir1, true);
            }
          }
        }
      }
      catch (Exception e)
      {
        success = false;
      }
      return success;
    }

  }

  /**
   * 得到一个文件的内容
   */
  public static byte[] read(String dir)
  {
    // A null result means either that the file is missing or that an IOException occurred.
    // Otherwise the whole content comes back as one in-memory array, which is empty for an empty
    // file.
    byte[] ret = null;
    synchronized (FileManager.lock)
    {
      InputStream is = null;
      ByteArrayOutputStream bItem = null;
      try
      {
        File file = new File(dir);
        if (file.exists() == false)
        {
          return null;
        }
        is = new FileInputStream(file);
        bItem = new ByteArrayOutputStream();
        byte[] b = new byte[1024];
        int count = -1;
        while ((count = is.read(b)) != -1)
        {
          bItem.write(b, 0, count);
        }
        bItem.flush();
        ret = bItem.toByteArray();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
      finally
      {
        try
        {
          if (is != null)
          {
            is.close();
          }
          if (bItem != null)
          {
            bItem.close();
          }
        }
        catch (IOException e1)
        {
        }
      }
    }
    return ret;
  }

  /**
   * isAppend chooses between appending and replacing the content. An error whose message contains
   * ENOSPC is rethrown as NotEnoughSpace. Any other error deletes the file, including content that
   * was already there when appending, and returns false.
   */
  public static boolean write(String path, byte[] data, boolean isAppend) throws NotEnoughSpace
  {
    boolean success = false;
    synchronized (FileManager.lock)
    {
      OutputStream nos = null;
      File file = null;
      try
      {
        file = new File(path);
        if (file.exists() == false)
        {
          File dirFile = file.getParentFile();
          dirFile.mkdirs();
          file.createNewFile();
        }

        nos = new FileOutputStream(file, isAppend);
        nos.write(data);
        nos.flush();
        success = true;
      }
      catch (Exception e)
      {
        String message = e.getMessage();
        UtilLog.debugLog(FileManager.class, "e: " + message);
        if (message != null && message.contains("ENOSPC"))
        {
          throw new NotEnoughSpace("not enouth space in flash");
        }
        else
        {
          if (file != null)
          {
            file.delete();
          }
        }
      }
      finally
      {
        if (nos != null)
        {
          try
          {
            nos.close();
          }
          catch (Exception e)
          {
          }
        }
      }

      return success;
    }
  }

}
