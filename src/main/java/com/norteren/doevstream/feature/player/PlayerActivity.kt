/*
 * Hosts the player screen. onCreate reads the launch extras into the view model and keeps the
 * screen on, picture-in-picture changes are forwarded, and finish attaches the result so callers
 * learn what played last.
 */
package com.norteren.doevstream.feature.player

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.compose.setContent
import androidx.activity.viewModels

/**
 * The built-in player. Callers start it for a result with the extras `type`, `contentId`,
 * `title`, `poster`, `streamUrl`, `infoHash`, `season`, `episode`, `launch_source` and
 * `content_source`; it answers with `result_type`, `result_id`, `result_season`,
 * `result_episode` (the episode playing last, after any autoplay) and `launch_source`.
 */
class PlayerActivity : Hilt_PlayerActivity() {

    private val viewModel: PlayerViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Missing extras fall back to type "movie", an empty id, title and content source, and
        // season and episode 0; poster, stream URL, info hash and launch source stay null. This
        // runs on every onCreate, including after a recreation in which the view model survived.
        viewModel.init(
            type = intent.getStringExtra("type") ?: "movie",
            contentId = intent.getStringExtra("contentId") ?: "",
            title = intent.getStringExtra("title") ?: "",
            poster = intent.getStringExtra("poster"),
            streamUrl = intent.getStringExtra("streamUrl"),
            infoHash = intent.getStringExtra("infoHash"),
            season = intent.getIntExtra("season", 0),
            episode = intent.getIntExtra("episode", 0),
            launchSource = intent.getStringExtra("launch_source"),
            contentSource = intent.getStringExtra("content_source") ?: "",
        )
        setContent {
            PlayerScreen(viewModel = viewModel, onExit = { finish() })
        }
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode)
        viewModel.onPipChanged(isInPictureInPictureMode)
    }

    /**
     * The result is set inside finish, so every exit path, including the player's onExit, returns
     * the view model's current type, id, season and episode.
     */
    override fun finish() {
        setResult(
            RESULT_OK,
            Intent()
                .putExtra("result_type", viewModel.type)
                .putExtra("result_id", viewModel.contentId)
                .putExtra("result_season", viewModel.season)
                .putExtra("result_episode", viewModel.episode)
                .putExtra("launch_source", viewModel.launchSource),
        )
        super.finish()
    }
}
