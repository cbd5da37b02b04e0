/*
 * Prepares a "sound" folder under the app's external Downloads directory, copies a URL to a local
 * file while reporting percent progress, and extracts a zip archive into that same folder. Each
 * method returns a cold RxJava source, so no work runs until it is subscribed. createFile and
 * unZip each compute the folder path themselves. unZip creates any directories it needs, so it
 * does not depend on createFile having run first.
 */
package sylatro.ua.fasttaxidriver

import android.content.Context
import android.os.Environment

import com.bosphere.filelogger.FL

import io.reactivex.Completable
import io.reactivex.Observable

import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL
import java.util.zip.ZipInputStream

class DownloadManager(private val context: Context) {
    private val TAG = "DownloadManager"

    /**
     * If the folder exists, each direct child is deleted and the Completable completes even when a
     * delete fails, since failures are only logged. A failed mkdirs is the only case that emits an
     * error.
     */
    fun createFile(): Completable {
        return Completable.create {

            val path = File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                    "sound")
            if (path.exists()) {
                FL.d(TAG, "Sound directory exists")
                if (!path.listFiles().isNullOrEmpty()) {
                    path.list().forEach {
                        // File.delete returns false for a non-empty subdirectory, so nested
                        // folders survive and are only logged.
                        if (!File(path, it).delete()) {
                            FL.e(TAG, "Could not delete file")
                        }
                    }
                }
                it.onComplete()
            } else {
                FL.d(TAG, "Sound directory not exists")
                if (!path.mkdirs()) {
                    FL.e(TAG, "Could not create Sounds directory")
                    it.onError(Exception("Could not create Sounds directory"))
                } else {
                    FL.d(TAG, "Creating Sound directory")
                    it.onComplete()
                }
            }
        }
    }

    /**
     * Copies the body at url into savePath in 1024-byte chunks and emits progress as percentages
     * from 0 to 100. A failure in opening, reading or writing is passed to onError.
     */
    fun doBackground(savePath: String, url: String): Observable<Int> {
        return Observable.create {
            var input: BufferedInputStream? = null
            var output: FileOutputStream? = null
            try {
                val countLenght = (URL(url).openConnection())
                countLenght.connect()
                // total is a Long so that total * 100 cannot overflow. For example, 30,000,000
                // bytes * 100 is 3,000,000,000, which is above the Int maximum.
                var total: Long = 0
                // URLConnection reports -1 when the length is unknown or does not fit in an Int.
                // In that case the file is still written, but no progress is emitted.
                val lenghtOfFile = countLenght.contentLength
                input = BufferedInputStream(countLenght.inputStream, 8192)
                output = FileOutputStream(savePath)
                val data = ByteArray(1024)
                do {
                    val count = input.read(data)
                    if (count == -1) break
                    total += count
                    // Percentage of the reported length, e.g. 512 of 2048 bytes gives 25. It is
                    // emitted per chunk read when the length is known, so the same value can repeat.
                    if (lenghtOfFile > 0)
                        it.onNext((total * 100 / lenghtOfFile).toInt())
                    output.write(data, 0, count)
                } while (true)
                output.flush()
                output.close()
                input.close()
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                it.onError(e)
            } finally {
                try {
                    output?.close()
                } catch (ioException: IOException) {
                    FL.e(TAG, ioException.toString())
                }
                try {
                    input?.close()
                } catch (ioException: IOException) {
                    FL.e(TAG, ioException.toString())
                }
            }
            it.onComplete()
        }
    }

    /**
     * Writes every entry of zipFile under the sound folder and replaces existing files that have
     * the same name.
     */
    fun unZip(zipFile: String): Completable {
        return Completable.create {
            var fin: FileInputStream? = null
            var zin: ZipInputStream? = null
            try {

                fin = FileInputStream(zipFile)
                zin = ZipInputStream(BufferedInputStream(fin))

                val buffer = ByteArray(8192)
                while (true) {
                    val entry = zin.nextEntry ?: break

                    val pathName = File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                            "sound")
                    val file = File(pathName, entry.name)
                    val basePath = pathName.canonicalPath
                    val filePath = file.canonicalPath
                    // Rejects entries that resolve outside the folder, so "../x.mp3" throws and
                    // aborts the extraction through onError. Appending the separator stops a
                    // sibling such as "sound2" from passing the prefix test.
                    if (filePath != basePath && !filePath.startsWith(basePath + File.separator))
                        throw IOException("Entry is outside of the target directory: " + entry.name)
                    // For a file entry its parent directory is created, because archives may list
                    // files without separate directory entries.
                    val dir = if (entry.isDirectory) file else file.parentFile
                    if (!dir.isDirectory && !dir.mkdirs())
                        // A mkdirs failure is only logged, and the FileOutputStream opened
                        // afterwards then throws.
                        FL.e(TAG, "Failed to ensure directory: " + dir.absolutePath)
                    if (entry.isDirectory)
                        continue
                    val fos = FileOutputStream(file)
                    try {
                        while (true) {
                            val size = zin.read(buffer)
                            if (size == -1)
                                break
                            fos.write(buffer, 0, size)
                        }
                    } finally {
                        // Each output file is closed per entry, even when reading that entry
                        // fails.
                        fos.close()
                    }
                }

            } catch (ex: Exception) {
                FL.e(TAG, "Failed unzip file")
                it.onError(ex)
            } finally {
                try {
                    // Closing the ZipInputStream also closes the wrapped buffered and file
                    // streams.
                    zin?.close()
                } catch (ioException: IOException) {
                    FL.e(TAG, ioException.toString())
                }
            }
            it.onComplete()
        }
    }
}
