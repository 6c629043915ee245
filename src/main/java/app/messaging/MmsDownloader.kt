package app.messaging

object MmsDownloader {
    /**
     * This object holds only this tag string and no other members.
     */
    private const val TAG = "MDDB MmsDownloader"

}
