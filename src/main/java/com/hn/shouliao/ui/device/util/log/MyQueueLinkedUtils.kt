/*
 * A background log writer: callers queue LogVo entries with offer, and start launches a single IO
 * coroutine that blocks until an entry is available. It then appends that entry as a timestamped
 * line to a file inside a per-type folder under the app's files directory. stop cancels the shared
 * parent job, but the loop checks for cancellation only after take returns, so it ends once the
 * next entry arrives.
 */
package com.hn.shouliao.ui.device.util.log

import android.content.Context
import com.hn.shouliao.ui.device.util.LogUtils
import java.io.RandomAccessFile
import java.io.Serializable
import java.nio.ByteBuffer
import java.nio.channels.FileLock
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.LinkedBlockingQueue
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object MyQueueLinkedUtils {

    data class LogVo(val messages: Array<Any>, val type: String) : Serializable


    /**
     * Created without a capacity, so offer does not wait for space, and entries pile up while no
     * writer runs.
     */
    private val queue = LinkedBlockingQueue<LogVo>()

    internal val parentJob: CompletableJob = Job()

    fun start(context: Context) {
        CoroutineScope(parentJob).launch(Dispatchers.IO) {
            do {
                val poll = poll()
                if (parentJob.isCancelled) {
                    return@launch
                }
                if (poll != null) {
                    // Each entry's type becomes a subfolder, so type "net" writes under
                    // Log/AppLog/net.
                    val logPath = "${context.applicationContext.filesDir}/Log/AppLog"
                    LFLogFileUtils.creatFolder(logPath)
                    LFLogFileUtils.creatFolder("$logPath/${poll.type}")
                    val file = LFLogFileUtils.creatLogFile("$logPath/${poll.type}", Date())
                    try {
                        RandomAccessFile(file, "rw").use { randomAccessFile ->
                            randomAccessFile.seek(file.length())
                            val channel = randomAccessFile.channel
                            channel.force(true)
                            // An exclusive lock is taken after seeking to the end, so the line is
                            // appended, and the lock is released before the channel closes.
                            val lock: FileLock = channel.lock()
                            val time = SimpleDateFormat(LogConstant.FORMAT_LONG, Locale.CHINA).format(Date())
                            val log = "$time : ${LogUtils.getString(poll.messages)}\n"
                            val buffer = ByteBuffer.wrap(log.toByteArray())
                            channel.write(buffer)
                            lock.release()
                            channel.close()
                        }
                    } catch (e: Exception) {
                    }
                }
            } while (true)
        }
    }

    fun stop() {
        parentJob.cancel()
    }

    fun offer(buffer: LogVo) {
        queue.offer(buffer)
    }

    /**
     * Blocks the calling thread until an entry is queued, so it never returns null.
     */
    fun poll(): LogVo {
        return queue.take()
    }

    fun queueIsEmpty(): Boolean {
        return queue.isEmpty()
    }
}
