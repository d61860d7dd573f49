package com.dalroza;

import provider.BaseFileProvider;

/**
 * Adds nothing to BaseFileProvider; every behavior of this provider is inherited.
 */
public class FileProvider extends BaseFileProvider {}
