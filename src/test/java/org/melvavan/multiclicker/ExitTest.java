package org.melvavan.multiclicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

// File > Exit ends the program and saves the layout, as closing the window does.
public class ExitTest
{

// The program, run in its own process: starts as the launcher does and chooses File > Exit.
public static void main(String[] args) throws Exception
{
  System.setProperty("user.dir", args[0]);
  TestSupport.writeAccount(new File(args[0]), "Alpha-com.ann.ini", TestSupport.profile("Alpha.com", "ann", "p", "runOnStartup=true"));
  final MainWindow window = TestSupport.start(false);
  TestSupport.onEdt(new Runnable()
  {
    public void run() {
      window.getJMenuBar().getMenu(0).getItem(6).doClick();
    }
  });
}

@Test
public void exitEndsTheProgramAndSavesTheLayout() throws Exception
{
  File dir = Files.createTempDirectory("multiclicker").toFile();
  new File(dir, "accounts").mkdir();
  Process program = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
      "-cp", System.getProperty("java.class.path"), ExitTest.class.getName(), dir.getPath()).inheritIO().start();

  assertTrue(program.waitFor(60, TimeUnit.SECONDS));
  assertEquals(0, program.exitValue());
  Properties saved = new Properties();
  try (FileInputStream in = new FileInputStream(new File(dir, "settings.ini"))) {
    saved.load(in);
  }
  assertEquals("p:b:s", saved.getProperty("cols"));
}
}
