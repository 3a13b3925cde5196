/*
 * Starts the server once through Main.main, then calls its Servidor methods over XML-RPC at
 * localhost:8090 and checks the strings and integers they return. All tests share one client and
 * the D:\Jar folder, where they write input files and check output files. One getDatosEssalud test
 * moves the query program aside and puts it back afterwards.
 */
package peldetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import org.apache.xmlrpc.XmlRpcClient;
import org.junit.BeforeClass;
import org.junit.Test;

/* Llama al servidor que inicia Main.main, por XML-RPC en localhost:8090 */
public class ServidorTest {
	static final File carpeta = new File("D:\\Jar");
	static XmlRpcClient cliente;

	@BeforeClass
	public static void iniciar() throws Exception
	{
		// Runs once for the whole class, so every test calls the same running server.
		Main.main(new String[0]);
		cliente = new XmlRpcClient("http://localhost:8090/");
		carpeta.mkdirs();
	}

	static Object llamar(String metodo, Object... parametros) throws Exception
	{
		// Prefixes the handler name Servidor and wraps the arguments in the Vector that this
		// client's execute takes.
		return cliente.execute("Servidor." + metodo, new Vector<Object>(Arrays.asList(parametros)));
	}

	@Test
	public void acreditarUneLasLineasDelArchivo() throws Exception
	{
		Files.writeString(new File(carpeta, "paciente.txt").toPath(), "GARCIA\nPEÑA\n");
		// Expects each line followed by *, with Ñ sent back as [n].
		assertEquals("GARCIA*PE[n]A*", llamar("acreditar", "10.0.0.1", "paciente"));
	}

	@Test
	public void acreditarSinArchivoOFueraDeLaCarpeta() throws Exception
	{
		Files.writeString(new File("fuera.txt").toPath(), "X\n");
		assertEquals("Excepcion al cargar archivo", llamar("acreditar", "10.0.0.1", "noexiste"));
		// A relative path that leaves the folder must get the same message as a missing file.
		assertEquals("Excepcion al cargar archivo", llamar("acreditar", "10.0.0.1", "../fuera"));
	}

	@Test
	public void verificarConexionEssalud() throws Exception
	{
		assertEquals(1, llamar("verificarConexionEssalud", "127.0.0.1"));
		assertEquals(0, llamar("verificarConexionEssalud", "203.0.113.7"));
	}

	@Test(timeout = 30000) //El servidor no debe quedarse esperando un archivo que el programa de consulta no crea
	public void getDatosEssaludEscribeElArchivo() throws Exception
	{
		// Deleted first so the later read shows what this call wrote.
		new File(carpeta, "afiliado.txt").delete();
		assertEquals(1, llamar("getDatosEssalud", "127.0.0.1", "1", "12345678", "PEREZ", "ROJAS", "ANA", "MARIA", "afiliado"));
		assertEquals("1*12345678*PEREZ*ROJAS*ANA*MARIA*", llamar("acreditar", "127.0.0.1", "afiliado"));

		// Relative to the working directory, unlike carpeta.
		File programa = new File("D", "aasegoliv.class"), aparte = new File("D", "aasegoliv.aparte");
		File sinPrograma = new File(carpeta, "sinprograma.txt");
		sinPrograma.delete();
		assertTrue(programa.renameTo(aparte)); //Falta el programa de consulta: termina sin crear el archivo
		try {
			assertEquals(0, llamar("getDatosEssalud", "127.0.0.1", "1", "12345678", "PEREZ", "ROJAS", "ANA", "MARIA", "sinprograma"));
			assertFalse(sinPrograma.exists());
		} finally {
			// Restored in finally so later runs still find the program even if an assertion fails.
			aparte.renameTo(programa);
		}
	}

	@Test
	public void getDatosEssaludSinConexion() throws Exception
	{
		File archivo = new File(carpeta, "sinred.txt");
		archivo.delete();
		assertEquals(0, llamar("getDatosEssalud", "203.0.113.7", "1", "12345678", "PEREZ", "ROJAS", "ANA", "MARIA", "sinred"));
		assertFalse(archivo.exists());
	}
}
