package org.melvavan.multiclicker;

import java.io.File;
import java.io.FilenameFilter;

final class IniFileFilter implements FilenameFilter
{

// Selects only files with the 'ini' extension.
@Override
public final boolean accept(File parent, String fileName)
{
  if (fileName != null) {
    return fileName.endsWith(".ini");
  }
  return false;
}
}
