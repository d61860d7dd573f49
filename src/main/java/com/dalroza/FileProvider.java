package com.dalroza;

/**
 * Adds nothing to androidx's FileProvider; every behavior of this provider is inherited.
 */
public class FileProvider extends androidx.core.content.FileProvider {}
