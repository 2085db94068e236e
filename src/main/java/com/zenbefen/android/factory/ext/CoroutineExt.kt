package com.zenbefen.android.factory.ext

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Runs block on the IO dispatcher in the ViewModel's scope, so it ends with the ViewModel. An
 * exception thrown in block goes to onError.
 */
fun ViewModel.withIO(
    onError: (Throwable) -> Unit = { it.printStackTrace() },
    block: suspend CoroutineScope.() -> Unit
): Job = viewModelScope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, e -> onError(e) }, block = block)
