-- iBible R3 database (assets/main.db): schema and sample content.
-- The build turns this script into main.db with sqlite3 (build/android-resources.sh).
-- Scripture text: Reina-Valera 1909 (public domain); other content is sample text.

create table bible_books (bookIndex integer primary key, longName text not null, shortName text not null,
    shortName1 text not null, shortName2 text not null, chaptersCount integer not null, sectionsCount integer not null);
create table bible_verses (idScripture integer primary key, bookIndex integer not null, chapter integer not null,
    verse integer not null, scripture text not null, scriptureWithStrongs text, translationCorrection text, title text,
    note text, imagePath text, imageCaption text, idHermeneutics integer);
create view bible_scripture as
    select v.idScripture, v.bookIndex, v.chapter, v.verse, v.scripture,
           coalesce(v.scriptureWithStrongs, v.scripture) as scriptureWithStrongs, v.translationCorrection, v.title,
           v.note, v.imagePath, v.imageCaption, b.shortName, b.shortName1, b.shortName2, b.longName, v.idHermeneutics
    from bible_verses v join bible_books b on b.bookIndex = v.bookIndex;
create table bible_references_content (idReference integer primary key, referencesHTML text not null, book integer,
    chapterBegin integer, chapterEnd integer, verseBegin integer, verseEnd integer);
create table bible_comment_sources (idCommentSource integer primary key, name text not null);
create table bible_comments (idComment integer primary key, idCommentSource integer not null, CommentsHTML text not null,
    Book integer, ChapterBegin integer, ChapterEnd integer, VerseBegin integer, VerseEnd integer);
create view view_comments as
    select c.idComment, c.idCommentSource, s.name, c.CommentsHTML, c.Book, c.ChapterBegin, c.ChapterEnd, c.VerseBegin, c.VerseEnd
    from bible_comments c join bible_comment_sources s on s.idCommentSource = c.idCommentSource;
create table bible_hermeneutics (idHermeneutics integer primary key, bookIndex integer, chapterFrom integer,
    chapterTo integer, verseFrom integer, verseTo integer, hermeneuticsHTML text);
create table bible_dictionary_meanings (words text not null, meaning text not null, imagePath1 text, imageText1 text,
    imagePath2 text, imageText2 text, imagePath3 text, imageText3 text);
create table bible_strongs_dictionary (ref text primary key, html text not null);
create table bible_book_summary (idSummary integer primary key, bookIndex integer not null, title text not null, content text not null);
create table bible_book_videos (idVideo integer primary key, bookIndex integer not null, type integer, label text not null,
    youtubeId text not null, orderIndex integer);
create table bible_chronology (orderChron integer primary key, source text not null, aproxDate integer not null,
    title text not null, refs text not null, dateType text, links text);
create view view_chronological_order as
    select orderChron, source, aproxDate, title, refs, dateType, links from bible_chronology;
create table bible_bibliography (idBibliography integer primary key, title text not null, author text not null);
create table bible_bibliography_details (idBibliography integer not null, chapter integer not null, title text not null,
    content text not null, primary key (idBibliography, chapter));
create view view_bibliography_books as
    select b.idBibliography, b.title, b.author, count(d.chapter) as chapterCount
    from bible_bibliography b left join bible_bibliography_details d on d.idBibliography = b.idBibliography
    group by b.idBibliography, b.title, b.author;
create table bible_messianic_prophecy (idMessianicProphecy integer primary key, idCategory integer not null,
    prophecyTitle text not null, prophecyRef text not null, prophecyDate text not null, prophecyFulfillment text not null, details text);
create table bible_questions (idBibleQuestion integer primary key, question text not null, details text);
-- randomValue changes on every read, so each question drawn "order by randomValue" may differ
create view view_bible_questions as select idBibleQuestion, question, details, random() as randomValue from bible_questions;
create table bible_topics (idBibleTopic integer primary key, name text not null);
create table bible_topic_refs (idBibleTopicRef integer primary key, idBibleTopic integer not null, xRef text not null,
    details text, orderIndex integer not null);

insert into bible_books values (1, 'Génesis', 'Gn', 'Gen', 'Gen', 50, 2);
insert into bible_books values (2, 'Éxodo', 'Ex', 'Exo', 'Exo', 40, 0);
insert into bible_books values (3, 'Levítico', 'Lv', 'Lev', 'Lev', 27, 0);
insert into bible_books values (4, 'Números', 'Nm', 'Num', 'Num', 36, 0);
insert into bible_books values (5, 'Deuteronomio', 'Dt', 'Deu', 'Deu', 34, 0);
insert into bible_books values (6, 'Josué', 'Jos', 'Josu', 'Josu', 24, 0);
insert into bible_books values (7, 'Jueces', 'Jue', 'Juec', 'Juec', 21, 0);
insert into bible_books values (8, 'Rut', 'Rt', 'Rut', 'Rut', 4, 0);
insert into bible_books values (9, '1 Samuel', '1Sa', '1Sam', '1Sam', 31, 0);
insert into bible_books values (10, '2 Samuel', '2Sa', '2Sam', '2Sam', 24, 0);
insert into bible_books values (11, '1 Reyes', '1Re', '1Rey', '1Rey', 22, 0);
insert into bible_books values (12, '2 Reyes', '2Re', '2Rey', '2Rey', 25, 0);
insert into bible_books values (13, '1 Crónicas', '1Cr', '1Cro', '1Cro', 29, 0);
insert into bible_books values (14, '2 Crónicas', '2Cr', '2Cro', '2Cro', 36, 0);
insert into bible_books values (15, 'Esdras', 'Esd', 'Esdr', 'Esdr', 10, 0);
insert into bible_books values (16, 'Nehemías', 'Neh', 'Nehe', 'Nehe', 13, 0);
insert into bible_books values (17, 'Ester', 'Est', 'Este', 'Este', 10, 0);
insert into bible_books values (18, 'Job', 'Job', 'Job', 'Job', 42, 0);
insert into bible_books values (19, 'Salmos', 'Sal', 'Salm', 'Salm', 150, 1);
insert into bible_books values (20, 'Proverbios', 'Pr', 'Prov', 'Prov', 31, 0);
insert into bible_books values (21, 'Eclesiastés', 'Ec', 'Ecl', 'Ecl', 12, 0);
insert into bible_books values (22, 'Cantares', 'Cnt', 'Cant', 'Cant', 8, 0);
insert into bible_books values (23, 'Isaías', 'Is', 'Isa', 'Isa', 66, 0);
insert into bible_books values (24, 'Jeremías', 'Jer', 'Jere', 'Jere', 52, 0);
insert into bible_books values (25, 'Lamentaciones', 'Lm', 'Lam', 'Lam', 5, 0);
insert into bible_books values (26, 'Ezequiel', 'Ez', 'Eze', 'Eze', 48, 0);
insert into bible_books values (27, 'Daniel', 'Dn', 'Dan', 'Dan', 12, 0);
insert into bible_books values (28, 'Oseas', 'Os', 'Ose', 'Ose', 14, 0);
insert into bible_books values (29, 'Joel', 'Jl', 'Joel', 'Joel', 3, 0);
insert into bible_books values (30, 'Amós', 'Am', 'Amos', 'Amos', 9, 0);
insert into bible_books values (31, 'Abdías', 'Abd', 'Abdi', 'Abdi', 1, 0);
insert into bible_books values (32, 'Jonás', 'Jon', 'Jona', 'Jona', 4, 0);
insert into bible_books values (33, 'Miqueas', 'Mi', 'Miq', 'Miq', 7, 0);
insert into bible_books values (34, 'Nahúm', 'Nah', 'Nahu', 'Nahu', 3, 0);
insert into bible_books values (35, 'Habacuc', 'Hab', 'Haba', 'Haba', 3, 0);
insert into bible_books values (36, 'Sofonías', 'Sof', 'Sofo', 'Sofo', 3, 0);
insert into bible_books values (37, 'Hageo', 'Hag', 'Hage', 'Hage', 2, 0);
insert into bible_books values (38, 'Zacarías', 'Zac', 'Zaca', 'Zaca', 14, 0);
insert into bible_books values (39, 'Malaquías', 'Mal', 'Mala', 'Mala', 4, 0);
insert into bible_books values (40, 'Mateo', 'Mt', 'Mat', 'Mat', 28, 0);
insert into bible_books values (41, 'Marcos', 'Mr', 'Mar', 'Mar', 16, 0);
insert into bible_books values (42, 'Lucas', 'Lc', 'Luc', 'Luc', 24, 0);
insert into bible_books values (43, 'Juan', 'Jn', 'Juan', 'Juan', 21, 2);
insert into bible_books values (44, 'Hechos', 'Hch', 'Hech', 'Hech', 28, 0);
insert into bible_books values (45, 'Romanos', 'Ro', 'Rom', 'Rom', 16, 0);
insert into bible_books values (46, '1 Corintios', '1Co', '1Cor', '1Cor', 16, 0);
insert into bible_books values (47, '2 Corintios', '2Co', '2Cor', '2Cor', 13, 0);
insert into bible_books values (48, 'Gálatas', 'Ga', 'Gal', 'Gal', 6, 0);
insert into bible_books values (49, 'Efesios', 'Ef', 'Efe', 'Efe', 6, 0);
insert into bible_books values (50, 'Filipenses', 'Fil', 'Flp', 'Flp', 4, 0);
insert into bible_books values (51, 'Colosenses', 'Col', 'Colo', 'Colo', 4, 0);
insert into bible_books values (52, '1 Tesalonicenses', '1Ts', '1Tes', '1Tes', 5, 0);
insert into bible_books values (53, '2 Tesalonicenses', '2Ts', '2Tes', '2Tes', 3, 0);
insert into bible_books values (54, '1 Timoteo', '1Ti', '1Tim', '1Tim', 6, 0);
insert into bible_books values (55, '2 Timoteo', '2Ti', '2Tim', '2Tim', 4, 0);
insert into bible_books values (56, 'Tito', 'Tit', 'Tito', 'Tito', 3, 0);
insert into bible_books values (57, 'Filemón', 'Flm', 'File', 'File', 1, 0);
insert into bible_books values (58, 'Hebreos', 'He', 'Heb', 'Heb', 13, 0);
insert into bible_books values (59, 'Santiago', 'Stg', 'Sant', 'Sant', 5, 0);
insert into bible_books values (60, '1 Pedro', '1Pe', '1Ped', '1Ped', 5, 0);
insert into bible_books values (61, '2 Pedro', '2Pe', '2Ped', '2Ped', 3, 0);
insert into bible_books values (62, '1 Juan', '1Jn', '1Jua', '1Jua', 5, 0);
insert into bible_books values (63, '2 Juan', '2Jn', '2Jua', '2Jua', 1, 0);
insert into bible_books values (64, '3 Juan', '3Jn', '3Jua', '3Jua', 1, 0);
insert into bible_books values (65, 'Judas', 'Jud', 'Juda', 'Juda', 1, 0);
insert into bible_books values (66, 'Apocalipsis', 'Ap', 'Apoc', 'Apoc', 22, 0);

insert into bible_verses values (1, 1, 1, 1, 'En el principio crió Dios los cielos y la tierra.', 'En el principio <span class=''ibible-strong-hebrew''>H7225</span> crió <span class=''ibible-strong-hebrew''>H1254</span> <span class=''ibible-strong-grammar''>H8804</span> Dios <span class=''ibible-strong-hebrew''>H430</span> los cielos <span class=''ibible-strong-hebrew''>H8064</span> y la tierra <span class=''ibible-strong-hebrew''>H776</span>.', 'En el principio <span class=''ibible-translation-correction''>creó</span> Dios los cielos y la tierra.', 'La creación', 'La Biblia comienza con Dios como Creador de todo.', NULL, NULL, 1);
insert into bible_verses values (2, 1, 1, 2, 'Y la tierra estaba desordenada y vacía, y las tinieblas estaban sobre la haz del abismo, y el Espíritu de Dios se movía sobre la haz de las aguas.', 'Y la tierra <span class=''ibible-strong-hebrew''>H776</span> estaba desordenada <span class=''ibible-strong-hebrew''>H8414</span> y vacía <span class=''ibible-strong-hebrew''>H922</span>, y las tinieblas <span class=''ibible-strong-hebrew''>H2822</span> estaban sobre la haz del abismo <span class=''ibible-strong-hebrew''>H8415</span>, y el Espíritu <span class=''ibible-strong-hebrew''>H7307</span> de Dios <span class=''ibible-strong-hebrew''>H430</span> se movía sobre la haz de las aguas <span class=''ibible-strong-hebrew''>H4325</span>.', NULL, NULL, NULL, NULL, NULL, NULL);
insert into bible_verses values (3, 1, 1, 3, 'Y dijo Dios: Sea la luz: y fué la luz.', 'Y dijo <span class=''ibible-strong-hebrew''>H559</span> Dios <span class=''ibible-strong-hebrew''>H430</span>: Sea la luz <span class=''ibible-strong-hebrew''>H216</span>: y fué la luz <span class=''ibible-strong-hebrew''>H216</span>.', NULL, NULL, NULL, 'creacion_luz.jpg', 'Sea la luz', NULL);
insert into bible_verses values (4, 1, 1, 4, 'Y vió Dios que la luz era buena: y apartó Dios la luz de las tinieblas.', NULL, NULL, NULL, NULL, NULL, NULL, NULL);
insert into bible_verses values (5, 1, 1, 5, 'Y llamó Dios á la luz Día, y á las tinieblas llamó Noche: y fué la tarde y la mañana un día.', NULL, NULL, NULL, NULL, NULL, NULL, NULL);
insert into bible_verses values (6, 1, 2, 1, 'Y fueron acabados los cielos y la tierra, y todo su ornamento.', NULL, NULL, 'El día de reposo', NULL, NULL, NULL, NULL);
insert into bible_verses values (7, 1, 2, 2, 'Y acabó Dios en el día séptimo su obra que hizo, y reposó el día séptimo de toda su obra que había hecho.', NULL, NULL, NULL, NULL, NULL, NULL, NULL);
insert into bible_verses values (8, 1, 2, 3, 'Y bendijo Dios al día séptimo, y santificólo, porque en él reposó de toda su obra que había Dios criado y hecho.', NULL, NULL, NULL, NULL, NULL, NULL, NULL);
insert into bible_verses values (9, 1, 3, 15, 'Y enemistad pondré entre ti y la mujer, y entre tu simiente y la simiente suya; <span class=''ibible-messianic-prophecy''>ésta te herirá en la cabeza, y tú le herirás en el calcañar</span>.', NULL, NULL, 'La promesa', NULL, NULL, NULL, NULL);
insert into bible_verses values (10, 19, 23, 1, 'Jehová es mi pastor; nada me faltará.', NULL, NULL, 'El buen pastor', NULL, 'pastor.jpg', 'Jehová es mi pastor', NULL);
insert into bible_verses values (11, 19, 23, 2, 'En lugares de delicados pastos me hará yacer: junto á aguas de reposo me pastoreará.', NULL, NULL, NULL, NULL, NULL, NULL, NULL);
insert into bible_verses values (12, 19, 23, 3, 'Confortará mi alma; guiaráme por sendas de justicia por amor de su nombre.', NULL, NULL, NULL, NULL, NULL, NULL, NULL);
insert into bible_verses values (13, 19, 23, 4, 'Aunque ande en valle de sombra de muerte, no temeré mal alguno; porque tú estarás conmigo: tu vara y tu cayado me infundirán aliento.', NULL, NULL, NULL, NULL, NULL, NULL, NULL);
insert into bible_verses values (14, 23, 7, 14, 'Por tanto el mismo Señor os dará señal: <span class=''ibible-messianic-prophecy''>He aquí que la virgen concebirá, y parirá hijo, y llamará su nombre Emmanuel</span>.', NULL, NULL, 'La señal de Emmanuel', NULL, NULL, NULL, NULL);
insert into bible_verses values (15, 23, 53, 5, '<span class=''ibible-messianic-prophecy''>Mas él herido fué por nuestras rebeliones, molido por nuestros pecados</span>: el castigo de nuestra paz sobre él; y por su llaga fuimos nosotros curados.', NULL, NULL, 'El Siervo sufriente', NULL, NULL, NULL, NULL);
insert into bible_verses values (16, 33, 5, 2, 'Mas tú, Beth-lehem Ephrata, pequeña para ser en los millares de Judá, de ti me saldrá el que será Señor en Israel.', NULL, NULL, NULL, NULL, NULL, NULL, NULL);
insert into bible_verses values (17, 40, 1, 23, '<span class=''ibible-messianic-prophecy-fullfilled''>He aquí la virgen concebirá y parirá un hijo, y llamarás su nombre Emmanuel</span>, que declarado, es: Con nosotros Dios.', NULL, NULL, 'El nacimiento de Jesús', NULL, NULL, NULL, NULL);
insert into bible_verses values (18, 40, 2, 1, 'Y como fué nacido Jesús en Bethlehem de Judea en días del rey Herodes, he aquí unos magos vinieron del oriente á Jerusalem.', NULL, NULL, 'Los magos', NULL, NULL, NULL, NULL);
insert into bible_verses values (19, 43, 1, 1, 'En el principio era el Verbo, y el Verbo era con Dios, y el Verbo era Dios.', 'En <span class=''ibible-strong-greek''>G1722</span> el principio <span class=''ibible-strong-greek''>G746</span> era <span class=''ibible-strong-greek''>G2258</span> el Verbo <span class=''ibible-strong-greek''>G3056</span>, y el Verbo <span class=''ibible-strong-greek''>G3056</span> era <span class=''ibible-strong-greek''>G2258</span> con Dios <span class=''ibible-strong-greek''>G2316</span>, y el Verbo <span class=''ibible-strong-greek''>G3056</span> era <span class=''ibible-strong-greek''>G2258</span> Dios <span class=''ibible-strong-greek''>G2316</span>.', NULL, 'El Verbo hecho carne', NULL, NULL, NULL, 2);
insert into bible_verses values (20, 43, 1, 2, 'Este era en el principio con Dios.', NULL, NULL, NULL, NULL, NULL, NULL, NULL);
insert into bible_verses values (21, 43, 1, 3, 'Todas las cosas por él fueron hechas; y sin él nada de lo que es hecho, fué hecho.', NULL, NULL, NULL, NULL, NULL, NULL, NULL);
insert into bible_verses values (22, 43, 1, 4, 'En él estaba la vida, y la vida era la luz de los hombres.', NULL, NULL, NULL, NULL, NULL, NULL, NULL);
insert into bible_verses values (23, 43, 1, 5, 'Y la luz en las tinieblas resplandece; mas las tinieblas no la comprendieron.', NULL, NULL, NULL, NULL, NULL, NULL, NULL);
insert into bible_verses values (24, 43, 3, 3, 'Respondió Jesús, y díjole: <span class=''ibible-jesus-words''>De cierto, de cierto te digo, que el que no naciere otra vez, no puede ver el reino de Dios.</span>', NULL, NULL, 'Jesús y Nicodemo', NULL, NULL, NULL, NULL);
insert into bible_verses values (25, 43, 3, 16, '<span class=''ibible-jesus-words''>Porque de tal manera amó Dios al mundo, que haya dado á su Hijo unigénito, para que todo aquel que en él cree, no se pierda, mas tenga vida eterna.</span>', 'Porque de tal manera amó <span class=''ibible-strong-greek''>G25</span> Dios <span class=''ibible-strong-greek''>G2316</span> al mundo <span class=''ibible-strong-greek''>G2889</span>, que haya dado <span class=''ibible-strong-greek''>G1325</span> á su Hijo <span class=''ibible-strong-greek''>G5207</span> unigénito <span class=''ibible-strong-greek''>G3439</span>, para que todo aquel que en él cree <span class=''ibible-strong-greek''>G4100</span>, no se pierda <span class=''ibible-strong-greek''>G622</span>, mas tenga vida <span class=''ibible-strong-greek''>G2222</span> eterna <span class=''ibible-strong-greek''>G166</span>.', NULL, NULL, 'El versículo más citado del Nuevo Testamento.', NULL, NULL, NULL);
insert into bible_verses values (26, 43, 3, 17, '<span class=''ibible-jesus-words''>Porque no envió Dios á su Hijo al mundo, para que condene al mundo, mas para que el mundo sea salvo por él.</span>', NULL, NULL, NULL, NULL, NULL, NULL, NULL);
insert into bible_verses values (27, 45, 5, 8, 'Mas Dios encarece su caridad para con nosotros, porque siendo aún pecadores, Cristo murió por nosotros.', NULL, NULL, NULL, NULL, NULL, NULL, NULL);
insert into bible_verses values (28, 46, 13, 4, 'La caridad es sufrida, es benigna; la caridad no tiene envidia, la caridad no hace sinrazón, no se ensancha.', NULL, 'El <span class=''ibible-translation-correction''>amor</span> es sufrido, es benigno; el <span class=''ibible-translation-correction''>amor</span> no tiene envidia.', 'La caridad', NULL, NULL, NULL, NULL);
insert into bible_verses values (29, 46, 13, 13, 'Y ahora permanecen la fe, la esperanza, y la caridad, estas tres: empero la mayor de ellas es la caridad.', NULL, NULL, NULL, NULL, NULL, NULL, NULL);
insert into bible_verses values (30, 62, 4, 9, 'En esto se mostró la caridad de Dios para con nosotros, en que Dios envió su Hijo unigénito al mundo, para que vivamos por él.', NULL, NULL, NULL, NULL, NULL, NULL, NULL);
insert into bible_verses values (31, 1, 12, 1, 'Empero Jehová había dicho á Abram: Vete de tu tierra y de tu parentela, y de la casa de tu padre, á la tierra que te mostraré;', NULL, NULL, NULL, NULL, NULL, NULL, NULL);
insert into bible_verses values (32, 2, 12, 41, 'Y pasados cuatrocientos treinta años, en el mismo día salieron todos los ejércitos de Jehová de la tierra de Egipto.', NULL, NULL, NULL, NULL, NULL, NULL, NULL);
insert into bible_verses values (33, 10, 5, 4, 'Era David de treinta años cuando comenzó á reinar, y reinó cuarenta años.', NULL, NULL, NULL, NULL, NULL, NULL, NULL);
insert into bible_verses values (34, 19, 16, 10, 'Porque no dejarás mi alma en el sepulcro; ni permitirás que tu santo vea corrupción.', NULL, NULL, NULL, NULL, NULL, NULL, NULL);
insert into bible_verses values (35, 27, 7, 13, 'Miraba yo en la visión de la noche, y he aquí en las nubes del cielo como un hijo de hombre que venía, y llegó hasta el Anciano de grande edad, é hiciéronle llegar delante de él.', NULL, NULL, NULL, NULL, NULL, NULL, NULL);
insert into bible_verses values (36, 42, 24, 6, 'No está aquí, mas ha resucitado: acordaos de lo que os habló, cuando aun estaba en Galilea,', NULL, NULL, NULL, NULL, NULL, NULL, NULL);
insert into bible_verses values (37, 58, 11, 3, 'Por la fe entendemos haber sido compuestos los siglos por la palabra de Dios, siendo hecho lo que se ve, de lo que no se veía.', NULL, NULL, NULL, NULL, NULL, NULL, NULL);
insert into bible_verses values (38, 60, 2, 24, 'El cual mismo llevó nuestros pecados en su cuerpo sobre el madero, para que nosotros siendo muertos á los pecados, vivamos á la justicia: por la herida del cual habéis sido sanados.', NULL, NULL, NULL, NULL, NULL, NULL, NULL);
insert into bible_verses values (39, 62, 1, 1, 'Lo que era desde el principio, lo que hemos oído, lo que hemos visto con nuestros ojos, lo que hemos mirado, y palparon nuestras manos tocante al Verbo de vida;', NULL, NULL, NULL, NULL, NULL, NULL, NULL);
insert into bible_verses values (40, 66, 1, 7, 'He aquí que viene con las nubes, y todo ojo le verá, y los que le traspasaron; y todos los linajes de la tierra se lamentarán sobre él. Así sea. Amén.', NULL, NULL, NULL, NULL, NULL, NULL, NULL);

insert into bible_references_content values (1, 'Jn_1:1-3; He_11:3', 1, 1, 1, 1, 1);
insert into bible_references_content values (2, 'Jn_1:4-5; Gn_1:3', 1, 1, 1, 3, 5);
insert into bible_references_content values (3, 'Gn_1:1; 1Jn_1:1', 43, 1, 1, 1, 2);
insert into bible_references_content values (4, 'Ro_5:8; 1Jn_4:9', 43, 3, 3, 16, 17);
insert into bible_references_content values (5, 'Mt_1:23', 23, 7, 7, 14, 14);

insert into bible_comment_sources values (1, 'iBible');
insert into bible_comment_sources values (2, 'Biblia Plenitud');
insert into bible_comment_sources values (3, 'Mathew Henry');
insert into bible_comment_sources values (4, 'William Barclay');

insert into bible_comments values (1, 1, '<p>El verbo hebreo traducido «crió» (bara, H1254) se usa sólo para la obra de Dios. Compárese con Jn_1:1-3. Moisés escribió hacia 1445 a.C.</p>', 1, 1, 1, 1, 1);
insert into bible_comments values (2, 3, '<p>El primer versículo de la Biblia nos enseña que el mundo tuvo un principio y que Dios es su Autor.</p>', 1, 1, 1, 1, 2);
insert into bible_comments values (3, 2, '<p>Este versículo resume el evangelio: el amor de Dios, el don de su Hijo y la vida eterna por la fe (Ro_5:8).</p>', 43, 3, 3, 16, 16);
insert into bible_comments values (4, 4, '<p>Dios no envió a su Hijo para condenar sino para salvar; véase Jn_3:17.</p>', 43, 3, 3, 16, 17);

insert into bible_hermeneutics values (1, 1, 1, 1, 1, 1, '<h3>Contexto</h3><p>Génesis 1 afirma la creación de todo por la palabra de Dios. Léase junto con Jn_1:1-3.</p>');
insert into bible_hermeneutics values (2, 43, 1, 1, 1, 5, '<h3>El prólogo de Juan</h3><p>Juan retoma las primeras palabras de Gn_1:1 para presentar al Verbo. Escrito hacia 90 d.C.</p>');

insert into bible_dictionary_meanings values ('luz,lumbrera', '<p>Claridad que hace visibles las cosas. Fue lo primero que Dios creó (Gn_1:3). Cristo, <a href="_dict_/verbo">el Verbo</a>, es la luz de los hombres (Jn_1:4).</p>', 'luz.jpg', 'La luz', NULL, NULL, NULL, NULL);
insert into bible_dictionary_meanings values ('verbo,palabra,logos', '<p>Traducción del griego logos (G3056): la Palabra eterna de Dios, que se hizo hombre (Jn_1:1). Los filósofos griegos usaban el término hacia 500 a.C.</p>', NULL, NULL, NULL, NULL, NULL, NULL);
insert into bible_dictionary_meanings values ('pastor,pastores', '<p>El que cuida el ganado. Jehová es el pastor de su pueblo (Sal_23:1).</p>', 'pastor.jpg', 'Un pastor', 'ovejas.jpg', 'Ovejas', NULL, NULL);
insert into bible_dictionary_meanings values ('caridad,amor', '<p>Amor que busca el bien del otro (1Co_13:4).</p>', NULL, NULL, NULL, NULL, NULL, NULL);
insert into bible_dictionary_meanings values ('abismo', '<p>Profundidad inmensa; las aguas primordiales de Gn_1:2.</p>', NULL, NULL, NULL, NULL, NULL, NULL);

insert into bible_strongs_dictionary values ('H7225', '<b>reshít</b>: principio, primero. De H7218.');
insert into bible_strongs_dictionary values ('H7218', '<b>rosh</b>: cabeza, jefe.');
insert into bible_strongs_dictionary values ('H1254', '<b>bará</b>: crear, formar de la nada.');
insert into bible_strongs_dictionary values ('H430', '<b>elohím</b>: Dios, plural de majestad.');
insert into bible_strongs_dictionary values ('H8064', '<b>shamáyim</b>: cielos.');
insert into bible_strongs_dictionary values ('H776', '<b>érets</b>: tierra, país.');
insert into bible_strongs_dictionary values ('H216', '<b>or</b>: luz, claridad.');
insert into bible_strongs_dictionary values ('H8414', '<b>tóju</b>: desolación, desorden, vacío.');
insert into bible_strongs_dictionary values ('H922', '<b>bóju</b>: vacío, desierto.');
insert into bible_strongs_dictionary values ('H2822', '<b>joshék</b>: tinieblas, oscuridad.');
insert into bible_strongs_dictionary values ('H8415', '<b>tejóm</b>: abismo, aguas profundas.');
insert into bible_strongs_dictionary values ('H7307', '<b>rúaj</b>: espíritu, viento, aliento.');
insert into bible_strongs_dictionary values ('H4325', '<b>máyim</b>: aguas.');
insert into bible_strongs_dictionary values ('H559', '<b>amár</b>: decir, hablar.');
insert into bible_strongs_dictionary values ('G746', '<b>arjé</b>: principio, origen. Equivale a H7225.');
insert into bible_strongs_dictionary values ('G2258', '<b>en</b>: era, estaba.');
insert into bible_strongs_dictionary values ('G3056', '<b>lógos</b>: palabra, verbo, razón. Véase G3004.');
insert into bible_strongs_dictionary values ('G3004', '<b>lego</b>: decir, hablar.');
insert into bible_strongs_dictionary values ('G2316', '<b>theós</b>: Dios. Equivale a H430.');
insert into bible_strongs_dictionary values ('G25', '<b>agapáo</b>: amar.');
insert into bible_strongs_dictionary values ('G1722', '<b>en</b>: en, dentro de.');
insert into bible_strongs_dictionary values ('G2889', '<b>kósmos</b>: mundo, orden.');
insert into bible_strongs_dictionary values ('G1325', '<b>dídomi</b>: dar, entregar.');
insert into bible_strongs_dictionary values ('G5207', '<b>juiós</b>: hijo.');
insert into bible_strongs_dictionary values ('G3439', '<b>monogenés</b>: unigénito, único.');
insert into bible_strongs_dictionary values ('G4100', '<b>pistéuo</b>: creer, confiar.');
insert into bible_strongs_dictionary values ('G622', '<b>apólumi</b>: perder, perecer, destruir.');
insert into bible_strongs_dictionary values ('G2222', '<b>zoé</b>: vida.');
insert into bible_strongs_dictionary values ('G166', '<b>aiónios</b>: eterno, perpetuo.');

insert into bible_book_summary values (1, 1, 'Introducción', '<h2>Génesis</h2><p>Génesis es el libro de los orígenes: la creación (Gn_1:1), la caída y la promesa de redención (Gn_3:15). Moisés lo escribió hacia 1445 a.C.</p>');
insert into bible_book_summary values (2, 1, 'Los patriarcas', '<h2>Los patriarcas</h2><p>Abraham, Isaac, Jacob y José. El llamado de Abram ocurrió hacia 2091 a.C.</p>');
insert into bible_book_summary values (3, 19, 'Introducción', '<h2>Salmos</h2><p>Cantos y oraciones de Israel; el más conocido es Sal_23:1.</p>');
insert into bible_book_summary values (4, 43, 'Introducción', '<h2>Juan</h2><p>El evangelio presenta a Jesús como el Verbo eterno (Jn_1:1-5). Fue escrito hacia 90 d.C.</p>');
insert into bible_book_summary values (5, 43, 'El nuevo nacimiento', '<h2>El nuevo nacimiento</h2><p>Jesús enseña a Nicodemo que es necesario nacer otra vez (Jn_3:3) y declara el amor de Dios (Jn_3:16).</p>');

insert into bible_book_videos values (1, 1, 1, 'Resumen de Génesis', 'GQI72THyO5I', 1);
insert into bible_book_videos values (2, 43, 1, 'Resumen de Juan, parte 1', 'G-2e9mMf7E0', 1);
insert into bible_book_videos values (3, 43, 1, 'Resumen de Juan, parte 2', 'RUfh_wOsauk', 2);

insert into bible_chronology values (1, 'B', -1000000, 'En el principio era el Verbo', 'Jn_1:1', 'A', NULL);
insert into bible_chronology values (2, 'B', -4000, 'Creación de los cielos y la tierra', 'Gn_1:1', 'A', NULL);
insert into bible_chronology values (3, 'H', -3200, 'Primeras ciudades de Mesopotamia', 'H', 'A', NULL);
insert into bible_chronology values (4, 'B', -2091, 'Llamado de Abram', 'Gn_12:1', 'A', NULL);
insert into bible_chronology values (5, 'B', -1446, 'Salida de Israel de Egipto', 'Ex_12:41', 'A', NULL);
insert into bible_chronology values (6, 'H', -1446, 'Reinado de Amenhotep II en Egipto', 'H', 'A', 'https://es.wikipedia.org/wiki/Amenhotep_II');
insert into bible_chronology values (7, 'B', -1010, 'David reina sobre Israel', '2Sa_5:4', 'A', NULL);
insert into bible_chronology values (8, 'B', -700, 'Isaías anuncia al Siervo sufriente', 'Is_53:5', 'A', NULL);
insert into bible_chronology values (9, 'H', -586, 'Caída de Jerusalén ante Babilonia', 'H', 'A', NULL);
insert into bible_chronology values (10, 'B', -4, 'Nacimiento de Jesús', 'Mt_2:1', 'A', NULL);
insert into bible_chronology values (11, 'H', 70, 'Destrucción del templo de Jerusalén', 'H', 'A', 'https://es.wikipedia.org/wiki/Sitio_de_Jerusalén_(70)');
insert into bible_chronology values (12, 'REL', 1054, 'Cisma de Oriente y Occidente', 'REL', 'A', NULL);
insert into bible_chronology values (13, 'SCI', 1543, 'Copérnico publica su teoría heliocéntrica', 'SCI', 'A', NULL);
insert into bible_chronology values (14, 'FC', 1665, 'Sabbatai Zevi se proclama mesías', 'FC', 'A', NULL);
insert into bible_chronology values (15, 'SIG', 1948, 'Restauración del Estado de Israel', 'SIG', 'A', NULL);

insert into bible_bibliography values (1, 'Breve historia de la Biblia en español', 'Equipo iBible');

insert into bible_bibliography_details values (1, 1, 'La Biblia del Oso', '<h2>La Biblia del Oso</h2><p>Casiodoro de Reina publicó en Basilea, en 1569 d.C., la primera Biblia completa en castellano. Su primera página dice Gn_1:1.</p>');
insert into bible_bibliography_details values (1, 2, 'La revisión de Valera', '<h2>La revisión de Valera</h2><p>Cipriano de Valera la revisó en 1602 d.C. Su texto de Jn_3:16 sigue siendo el más conocido.</p>');

insert into bible_messianic_prophecy values (1, 0, 'Nacería de una virgen', 'Is_7:14', '700 a.C.', 'Mt_1:23', NULL);
insert into bible_messianic_prophecy values (2, 0, 'Nacería en Belén', 'Mi_5:2', '700 a.C.', 'Mt_2:1', NULL);
insert into bible_messianic_prophecy values (3, 1, 'Vencería a la serpiente', 'Gn_3:15', '1445 a.C.', 'Jn_3:17', NULL);
insert into bible_messianic_prophecy values (4, 2, 'Sería herido por nuestras rebeliones', 'Is_53:5', '700 a.C.', '1Pe_2:24', NULL);
insert into bible_messianic_prophecy values (5, 3, 'Resucitaría', 'Sal_16:10', '1000 a.C.', 'Lc_24:6', NULL);
insert into bible_messianic_prophecy values (6, 4, 'Vendría con las nubes del cielo', 'Dn_7:13', '550 a.C.', 'Ap_1:7', NULL);

insert into bible_questions values (1, 'que la Biblia fue escrita a lo largo de unos 1500 años?', '<p>Desde Moisés, hacia 1445 a.C., hasta Juan, hacia 95 d.C. Comienza con Gn_1:1.</p>');
insert into bible_questions values (2, 'que el Salmo 23 es uno de los pasajes más memorizados?', '<p>David lo escribió hacia 1000 a.C.: Sal_23:1.</p>');
insert into bible_questions values (3, 'que la primera Biblia completa en español se publicó en 1569?', '<p>Casiodoro de Reina la publicó en 1569 d.C.; su primer versículo dice Gn_1:1.</p>');
insert into bible_questions values (4, 'que esta pregunta no tiene detalle?', NULL);

insert into bible_topics values (1, 'Amor');
insert into bible_topics values (2, 'Creación');
insert into bible_topics values (3, 'Salvación');

insert into bible_topic_refs values (1, 1, 'Jn_3:16', 'Dios amó al mundo', 1);
insert into bible_topic_refs values (2, 1, '1Co_13:4', 'Cómo es el amor', 2);
insert into bible_topic_refs values (3, 1, 'Ro_5:8', NULL, 3);
insert into bible_topic_refs values (4, 1, '1Jn_4:9', NULL, 4);
insert into bible_topic_refs values (5, 2, 'Gn_1:1', 'Dios creó los cielos y la tierra', 1);
insert into bible_topic_refs values (6, 2, 'Gn_1:3', 'La luz', 2);
insert into bible_topic_refs values (7, 2, 'Jn_1:3', 'Todo fue hecho por el Verbo', 3);
insert into bible_topic_refs values (8, 3, 'Jn_3:16-17', 'Salvos por la fe', 1);
insert into bible_topic_refs values (9, 3, 'Is_53:5', NULL, 2);
