package unnamed;

public class DataBlock {

    public int[] frames;
    public int frameCount;

    public DataBlock() {
    }

    /**
     * Each character is XORed with the keyword character at the same position, repeating the
     * keyword as needed; the keyword must be non-empty, since charAt(0) on an empty string throws.
     */
    public static String xorEncode(String gameState, String keyword) {
        String results = "";  //Cadena de texto con el resultado cifrado
        int[] codes = new int[gameState.length()];  //Un codigo numerico por cada letra contenida en el texto de entrada
        String keyword_2 = keyword;  //Almacena el password completo
        int keyword_index = 0;  //index para mantener el turno del password

        /**
         ****************************************************************
         * Cifrar con Exclusive OR (XOR). La reversa: Texto cifrado y clave se obtiene texto claro.
         */

        //Se cifra el texto claro
        for (int i = 0; i < gameState.length(); i++) {
            // Wraps the keyword index, so a keyword of length 3 is used at positions 0, 1, 2, 0, 1
            // and so on.
            if (keyword_index == keyword_2.length()) {
                keyword_index = 0;
            }
            /*
             * (caracter texto (ASCII)) XOR (caracter clave (ASCII)) == caracter texto cifrado (ASCII)
             */

            codes[i] = ((int) gameState.charAt(i)) ^ ((int) keyword_2.charAt(keyword_index));

            keyword_index++;
        }

        //Se convierte el texto cifrado en cadena de texto (sin espacios)
        //cada codigo se rellena con ceros a 4 digitos
        String elemento = "";
        // Each code is padded to four digits, e.g. 'A' (65) XOR 'B' (66) = 3 becomes "0003"; codes
        // of 10000 or more give five digits, and then the output is no longer four digits per
        // character.
        for (int i = 0; i < gameState.length(); i++) {
            if (codes[i] < 10) {
                //0009
                elemento = ("000" + Integer.toString(codes[i]));
            } else if (codes[i] < 100) {
                //0099
                elemento = ("00" + Integer.toString(codes[i]));
            } else if (codes[i] < 1000) {
                //0999
                elemento = ("0" + Integer.toString(codes[i]));
            } else {
                //9999
                elemento = Integer.toString(codes[i]);
            }
            // String concatenation in the loop builds a new string on each iteration.
            results += elemento;
        }

        return results;
    }

    public DataBlock(int frameCount) {
        this.frameCount = frameCount;
        frames = new int[frameCount];
    }

}
